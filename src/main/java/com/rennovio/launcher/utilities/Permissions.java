/*
 * Makes a file readable and writable by all users, creating it first if absent. setPermissions
 * picks the mechanism by operating system. On Windows it adds an ALLOW entry for the "Users"
 * principal to the file's ACL; elsewhere it replaces the POSIX permission bits with read and write
 * for owner, group and others. Both paths print a message and return when the file system lacks
 * the needed attribute view, and I/O errors are printed rather than thrown.
 */
package com.rennovio.launcher.utilities;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.AclEntry;
import java.nio.file.attribute.AclEntryPermission;
import java.nio.file.attribute.AclEntryType;
import java.nio.file.attribute.AclFileAttributeView;
import java.nio.file.attribute.PosixFileAttributeView;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.UserPrincipal;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class Permissions {

    /** every user may read and write the launcher's shared files, none may run them or change their ACL or owner */
    private static final Set<AclEntryPermission> ACL_READ_WRITE = EnumSet.of(AclEntryPermission.READ_DATA,
            AclEntryPermission.WRITE_DATA,
            AclEntryPermission.APPEND_DATA,
            AclEntryPermission.READ_NAMED_ATTRS,
            AclEntryPermission.WRITE_NAMED_ATTRS,
            AclEntryPermission.DELETE_CHILD,
            AclEntryPermission.READ_ATTRIBUTES,
            AclEntryPermission.WRITE_ATTRIBUTES,
            AclEntryPermission.DELETE,
            AclEntryPermission.READ_ACL,
            AclEntryPermission.SYNCHRONIZE);

    /**
     * Equivalent to mode 666 (rw-rw-rw-): read and write for owner, group and others, with no
     * execute bits.
     */
    private static final Set<PosixFilePermission> POSIX_READ_WRITE = EnumSet.of(PosixFilePermission.OWNER_READ,
            PosixFilePermission.OWNER_WRITE,
            PosixFilePermission.GROUP_READ,
            PosixFilePermission.GROUP_WRITE,
            PosixFilePermission.OTHERS_READ,
            PosixFilePermission.OTHERS_WRITE);

    public static void setPermissions(Path path) {
        try {
            File file = path.toFile();
            // Creates an empty file if it is missing so the attribute views below have a target; a
            // creation failure is only printed and the permission step still runs.
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Windows hosts get an ACL entry; any other OS gets POSIX bits, with no fallback between
        // them.
        if (OSChecker.isWindows()) {
            setACLPermissions(path, ACL_READ_WRITE);
        } else {
            setPosixPermissions(path, POSIX_READ_WRITE);
        }
    }

    private static void setACLPermissions(Path path, Set<AclEntryPermission> permissions) {
        AclFileAttributeView view = Files.getFileAttributeView(path, AclFileAttributeView.class);
        // getFileAttributeView returns null when the file system has no ACL support, and then
        // nothing is changed.
        if (view == null) {
            System.out.println("ACL is not supported.");
            return;
        }

        try {
            // If no principal named "Users" exists, lookupPrincipalByName throws
            // UserPrincipalNotFoundException, an IOException, which is printed, and the ACL is
            // left as it was.
            UserPrincipal users = FileSystems.getDefault().getUserPrincipalLookupService().lookupPrincipalByName("Users");
            AclEntry.Builder builder = AclEntry.newBuilder();

            builder.setPrincipal(users);
            builder.setType(AclEntryType.ALLOW);
            builder.setPermissions(permissions);

            AclEntry entry = builder.build();
            List<AclEntry> acl = view.getAcl();
            // AclEntry equality covers type, principal, permissions and flags, so an identical
            // entry is not duplicated, but one differing only in permissions is added alongside
            // it.
            if (!acl.contains(entry)) {
                acl.add(entry);
            }

            // setAcl replaces the file's ACL with this list, which keeps every existing entry and
            // puts the new one at the end.
            view.setAcl(acl);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void setPosixPermissions(Path path, Set<PosixFilePermission> permissions) {
        PosixFileAttributeView view = Files.getFileAttributeView(path, PosixFileAttributeView.class);
        if (view == null) {
            System.out.println("POSIX is not supported.");
            return;
        }

        try {
            // setPermissions replaces all permission bits, so any execute bits the file had are
            // cleared.
            view.setPermissions(permissions);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
