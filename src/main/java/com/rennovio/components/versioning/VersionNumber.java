package com.rennovio.components.versioning;

/**
 * <p>A generic class to represent the application version numbers. Should be used 
 * when considering the comparison of version numbers. </p> 
 * <p>
 * The allowed formats for version numbers is 
 * <pre> Major.Minor.Revision[.Build[.Timestamp]]</pre> 
 */
public class VersionNumber {
	
    // Default values for fields that are not specified in string
    private static final String DEFAULT_BUILD_NUMBER = "0000";
    /**
     * Ten digits, so a default timestamp still sorts below any real timestamp, and toString can
     * recognise it by exact text.
     */
    private static final String DEFAULT_TIMESTAMP = "0000000000";
	
    /**
     * Checks if the supplied version string is valid for a <code>{@link VersionNumber}</code>.
     * 
     * @param potentialVersionNumber the version number to check
     * @return <code>true</code> if <code>potentialVersionNumber</code> can be used 
     * 			to initialize a <code>VersionNumber</code> object, <code>false</code> otherwise.
     */
    public static boolean isValidVersionNumber( String potentialVersionNumber) {
    	// "Valid" here only means the constructor does not throw. That requires at least three
    	// dot-separated parts and a non-null string. Non-numeric parts such as "a.b.c" pass, and
    	// parts beyond the fifth are ignored.
    	try {
    		// Invalid strings will propagate exceptions.
    		new VersionNumber(potentialVersionNumber);
    	} catch (Exception e) {
    		return false;
    	}
    	return true;
    }
    
	// The numeric field indices
    private static final int MAJOR_VERSION_INDEX = 0;
    private static final int MINOR_VERSION_INDEX = 1;    
    private static final int REVISION_NUMBER_INDEX = 2;
    private static final int BUILD_NUMBER_INDEX = 3;
    private static final int TIMESTAMP_INDEX = 4;


    private final String majorVersion;
    private final String minorVersion;
    private final String revisionNumber;
    private final String buildNumber;
	private final String timestamp;

	/**
	 * Construct a version number from a string.
	 * 
	 * @param versionNumber
	 *            a string of the format <code>Major.Minor.Revision[.Build[.Timestamp]]</code>
	 */
	public VersionNumber(final String versionNumber) {
		// Break the string by its delimiter.
		final String[] parts = versionNumber.split("\\.");				
		
        // Fewer than three parts throws ArrayIndexOutOfBoundsException. String.split drops
        // trailing empty strings, so "1.2." counts as two parts and throws.
        majorVersion = parts[MAJOR_VERSION_INDEX];
        minorVersion = parts[MINOR_VERSION_INDEX];
        revisionNumber = parts[REVISION_NUMBER_INDEX];

        // Omitted fields take the defaults. For example, "10.3.0" gets build "0000" and timestamp
        // "0000000000", and so equals "10.3.0.0000".
        if (parts.length > BUILD_NUMBER_INDEX) {
        	buildNumber = parts[BUILD_NUMBER_INDEX];
        } else {
        	buildNumber = DEFAULT_BUILD_NUMBER;
        }

        if (parts.length > TIMESTAMP_INDEX) {
        	this.timestamp = parts[TIMESTAMP_INDEX];
        } else {
        	this.timestamp = DEFAULT_TIMESTAMP;
        }
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final VersionNumber other = (VersionNumber) obj;
		// equals and hashCode compare the stored text, while the isGreaterThan family compares
		// parsed numbers. So "1.02.0" and "1.2.0" are not equal, although neither is greater.
		if (buildNumber == null) {
			if (other.buildNumber != null) {
				return false;
			}
		} else if (!buildNumber.equals(other.buildNumber)) {
			return false;
		}
		if (majorVersion == null) {
			if (other.majorVersion != null) {
				return false;
			}
		} else if (!majorVersion.equals(other.majorVersion)) {
			return false;
		}
		if (minorVersion == null) {
			if (other.minorVersion != null) {
				return false;
			}
		} else if (!minorVersion.equals(other.minorVersion)) {
			return false;
		}
		if (revisionNumber == null) {
			if (other.revisionNumber != null) {
				return false;
			}
		} else if (!revisionNumber.equals(other.revisionNumber)) {
			return false;
		}
		if (timestamp == null) {
			if (other.timestamp != null) {
				return false;
			}
		} else if (!timestamp.equals(other.timestamp)) {
			return false;
		}
		return true;
	}		
	
    /**
     * @return the build number as an integer.  Useful for comparison.
     */
    private int getBuildNumberAsInt() {
    	return Integer.parseInt( buildNumber );
    }

    /**
     * @return the major version number as an integer.  Useful for comparison.
     */
    private int getMajorVersionAsInt() {
    	return Integer.parseInt( majorVersion );
    }
    
    /**
     * @return the minor version number as an integer.  Useful for comparison.
     */
    private int getMinorVersionAsInt() {
    	return Integer.parseInt( minorVersion );
    }

    /**
     * @return the revision number as an integer.  Useful for comparison.
     */
    private int getRevisionNumberAsInt() {
    	return Integer.parseInt( revisionNumber );
    }

    /**
     * @return the timestamp as a long.  Useful for comparison.
     */
    private long getTimestampAsLong() {
    	// Parsed as a long because a ten-digit timestamp can exceed Integer.MAX_VALUE
    	// (2147483647).
    	return Long.parseLong( timestamp );
    }
    
    @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((buildNumber == null) ? 0 : buildNumber.hashCode());
		result = prime * result + ((majorVersion == null) ? 0 : majorVersion.hashCode());
		result = prime * result + ((minorVersion == null) ? 0 : minorVersion.hashCode());
		result = prime * result + ((revisionNumber == null) ? 0 : revisionNumber.hashCode());
		result = prime * result + ((timestamp == null) ? 0 : timestamp.hashCode());
		return result;
	}

    /**
     * Helper utility to compare two versions, starting with major and descending
     * down to build number and timestamp.
     * 
     * @param other the version that is compared to <i>this</i>.
     * @return <code>true</code> if this version is higher than other.
     * @throws NumberFormatException if the version number is not stored in the conventional format.
     */
	public boolean isGreaterThan(final VersionNumber other) {								
		// Compares field by field from major down to timestamp, and the first difference decides.
		// For example, 10.3.1 beats 10.2.9, and equal versions return false. Non-numeric fields
		// throw NumberFormatException.
		if (getMajorVersionAsInt() > other.getMajorVersionAsInt()) {
			return true;
		} 
		if (getMajorVersionAsInt() == other.getMajorVersionAsInt()){
			if ( getMinorVersionAsInt() > other.getMinorVersionAsInt() ){
				return true;
			}
			if (getMinorVersionAsInt() == other.getMinorVersionAsInt()) {
				if (getRevisionNumberAsInt() > other.getRevisionNumberAsInt()) {
					return true;
				}
				if (getRevisionNumberAsInt() == other.getRevisionNumberAsInt()) {
					if (getBuildNumberAsInt() > other.getBuildNumberAsInt()) {
						return true;
					}
					if (getBuildNumberAsInt() == other.getBuildNumberAsInt()) {
						if (getTimestampAsLong() > other.getTimestampAsLong()) {
							return true;
						}
					}
				}
			}
		}		
		return false;		
	}
	
	/**
	 * Compares this version number to another.  Returns true if another version 
	 * number is greater than this version number.
	 * 
	 * @param other the version that is compared to <i>this</i>.
	 * @return <code>true</code> if other is not equal to and not lower than this, <code>false</code> otherwise.
	 */
	public boolean isLessThan(final VersionNumber other){
		// When the two are equal, equals short-circuits and no fields are parsed.
		return !this.equals(other) && other.isGreaterThan(this);
	} 
	
	/**
	 * Compares this version number to another.  Returns true if this version 
	 * number is equal to or greater than the other version number.
	 * 
	 * @param other the version that is compared to <i>this</i>.
	 * @return <code>true</code> if this is equal to or higher than other, <code>false</code> otherwise.
	 */
	public boolean isGreaterThanOrEqualTo(final VersionNumber other){
		// True unless other is strictly greater. The equals check returns before any parsing when
		// the text matches.
		return this.equals(other) || !other.isGreaterThan(this);
	}
	
    /**
     * Helper utility to compare the <i>family</i> of two versions.  Returns true
     * if the major, minor and revision numbers of both versions are equal.
     * 
     * @param other the version that is compared to <i>this</i>.
     * @return <code>true</code> if both versions belong to the same family.
     * @throws NumberFormatException if the version number is not stored in the conventional format.
     */
    public boolean isSameFamily( final VersionNumber other ) {
    	// Build number and timestamp are ignored. For example, 10.3.0.0100 and 10.3.0.0200 belong
    	// to the same family.
    	return (
    			getMajorVersionAsInt() == other.getMajorVersionAsInt() &&
    			getMinorVersionAsInt() == other.getMinorVersionAsInt() &&
    			getRevisionNumberAsInt() == other.getRevisionNumberAsInt() 
    	);
    }
    
	@Override
	public String toString() {
        // Build String version number from usable properties
        String text = majorVersion + "." + minorVersion + "." + revisionNumber;
        // The build is printed whenever the timestamp is, so the timestamp keeps its fifth
        // position. For example, "10.3.0" with timestamp "123" prints as "10.3.0.0000.123", and
        // defaults print as "10.3.0".
        if (!this.buildNumber.equals(DEFAULT_BUILD_NUMBER) || !this.timestamp.equals(DEFAULT_TIMESTAMP)) { 
        	text += "." + buildNumber;
        }
        if (!this.timestamp.equals(DEFAULT_TIMESTAMP)) {
        	text+= "." + timestamp;
        }
        return text;
	}
	
}
