package com.rennovio.launcher.ui.components.shared;

import com.rennovio.launcher.bo.MemoryConfiguration;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;

/**
 * Shared look-and-feel values. Everything except HELP_DOCUMENT_NAME and the two cursors is public
 * static and not final, so any code may reassign it. GradientPanel copies its defaults when
 * constructed, while RoundedButton reads its values on every paint. Class initialization resolves
 * DEFAULT_MEMORYCONFIGURATION by the name "HIGH", so the first use of any constant here also runs
 * that lookup. ROUNDED_BUTTON_CORNER_RADIUS is passed as arc width and height, which Graphics
 * treats as diameters, so 10 gives corners curving over 5 px. BUTTON_COLOR_2 is also the flat fill
 * of a disabled RoundedButton.
 */
public class UIConstants {
	

	/** non transparent. */
	public static float ALPHA = 1.0f;
	
	/** completely transparent. */
	public static float ALPHA_NON_FOCUS = 0.0f;
	
	/** The button color1. */
	public static Color BUTTON_COLOR_1 = new Color(250, 250, 250);
	
	/** The button color2. */
	public static Color BUTTON_COLOR_2 = new Color(210, 210, 210);
	
	/**
	 *  button font.
	 */
	public static Font BUTTON_FONT = new Font("sansserif", Font.PLAIN, 12);
	
	/** button Color */
	public static Color BUTTON_FONT_COLOR = Color.BLACK;
	
	/** default memory configuration. */
	public static MemoryConfiguration DEFAULT_MEMORYCONFIGURATION = MemoryConfiguration.getMemoryConfigurationFromName("HIGH");
	
	/** Field Background color, if Field contains no Data and is not optional. */
	public static Color INVALID_FIELD_COLOR = new Color(255, 64, 64);
	
	/** The Project independent constant Radius of the corner for the rounded frames. */
	public static int FRAME_CORNER_RADIUS = 25;
	
	/** gradient color 1. */
	public static Color GRAD_COLOR_1 = new Color(112, 112, 110);
	
	/** gradient color 2. */
	public static Color GRAD_COLOR_2 = new Color(49, 49, 47);
	
	/**  Grid Font. */
	public static Font GRID_FONT = new Font("sansserif", Font.PLAIN, 12);
	
	/** font color of a non selected row in a grid. */
	public static Color GRID_FONT_COLOR_NON_SELECTED = Color.BLACK;
	
	/**  font color of a selected row in a grid. */
	public static Color GRID_FONT_COLOR_SELECTED = Color.WHITE;
	
	/** color of a grid panel. */
	public static Color GRID_PANEL_COLOR_1 = new Color(250, 250, 250);
	
	/** second color of a grid panel. */
	public static Color GRID_PANEL_COLOR_2 = new Color(161, 162, 164);

	/** background color for even table rows. */	
	public static Color GRID_ROW_ALT_COLOR = new Color(240, 240, 240);
	 
	/** background color for odd table rows. */
	public static Color GRID_ROW_COLOR = new Color(254, 254, 254);
	 
	/** background color for selected table rows. */
	public static Color GRID_ROW_SELECTED_COLOR = new Color(90, 90, 90);
	
	/** font of the LAUNCHER_BUTTON. */
	public static Font LAUNCHER_BUTTON_FONT = new Font("sansserif", Font.BOLD, 15);
	
	/** LAUNCHER_BUTTON font color. */
	public static Color LAUNCHER_BUTTON_FONT_COLOR = Color.WHITE;
	
	/** The Nimbus color. */
	public static Color NIMBUS_COLOR = Color.GRAY;
	
	/** corner radius of rounded buttons. */
	public static int ROUNDED_BUTTON_CORNER_RADIUS = 10;
	
	/** The std_font. */
	public static Font STD_FONT = new Font("sansserif", Font.PLAIN, 12);
	
	/** The std_font_italic. */
	public static Font STD_FONT_ITALIC = new Font("sansserif", Font.ITALIC, 12);
	
	/** The std_font_bold. */
	public static Font STD_FONT_BOLD = new Font("sansserif", Font.BOLD, 12);
	
	/** font of the tab. */
	public static Font TAB_FONT = new Font("sansserif", Font.PLAIN, 16);
	
	/** tab font color. */
	public static Color TAB_FONT_COLOR = Color.BLACK;
	
	/** non selected tab color 1. */
	public static Color TAB_NON_SELECTED_COLOR_1 = new Color(250, 250, 250);
	
	/** non selected tab color 2. */
	public static Color TAB_NON_SELECTED_COLOR_2 = new Color(143, 147, 146);
	
	/** The selected tab background color. */
	public static Color TAB_SELECTED = Color.WHITE;
	
	/** The table header font. */
	public static Font TABLE_HEADER_FONT = new Font("sansserif", Font.PLAIN, 15);
	
	/** TextField BorderColor. */
	public static Color TEXTFIELD_BORDER_COLOR = Color.GRAY;
	
	/** The title font. */
	public static Font TITLE_FONT = new Font("sansserif", Font.BOLD, 16);
	
	/** Titlebar Button font color. */
	public static Color TITLEBAR_BUTTON_FONT_COLOR = Color.WHITE;
	
	/** Titlebar font color. */
	public static Color TITLEBAR_FONT_COLOR = new Color(45,101,170);
	
	/** length of character for profile name */
	public static int PROFILE_NAME_LENGTH = 100;

	/** name of the help document */
	public static final String HELP_DOCUMENT_NAME = "LauncherHelp.pdf";
	
	/** The delimiter. */
	public static String DELIMITER = "\t";
	
	/**
	 * Predefined cursor instances shared by all callers.
	 */
	public static final Cursor busyCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	
	public static final Cursor defaultCursor = Cursor.getDefaultCursor();

}
