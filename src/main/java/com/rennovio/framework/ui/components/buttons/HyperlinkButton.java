package com.rennovio.framework.ui.components.buttons;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * A button control that represents a hyper link.
 */
public class HyperlinkButton extends JButton
{
	private Logger logger = Logger.getLogger(HyperlinkButton.class.getName());

	/**
	 * <p>
	 * Constructor for HyperlinkButton.
	 * </p>
	 * 
	 * @param url
	 *            The URL that we want to open.
	 */
	public HyperlinkButton(String url)
	{
		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// Swing renders text that starts with <HTML> as HTML, which is what gives the link its
		// underline.
		this.setText("<HTML><U>" + url + "</U></HTML>");

		this.setHorizontalAlignment(SwingConstants.LEFT);

		// With no fill, border or opaque background, the button draws only as link text.
		this.setOpaque(false);
		this.setContentAreaFilled(false);
		this.setBorderPainted(false);

		this.setForeground(Color.BLUE);
		this.setToolTipText(url);

		// createURI returns null for a malformed URL; the listener is still added and then ignores
		// clicks.
		URI uri = createURI(url);

		this.addActionListener(new OpenUrlAction(uri));
	}

	/**
	 * Uses the provided URL string to create a formally correct URI.
	 */
	private URI createURI(String url)
	{
		URI uri = null;
		try
		{
			// The URI constructor rejects text a browser might accept, such as a raw space.
			uri = new URI(url);
		}
		catch (URISyntaxException e)
		{
			logger.severe("Invalid URL passed to HyperlinkButton.");
		}

		return uri;
	}

	/** Inner class to handle opening the URL */
	public class OpenUrlAction implements ActionListener
	{
		private URI uri;

		public OpenUrlAction(URI uri)
		{
			this.uri = uri;
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			open(uri);
		}

		private void open(URI uri)
		{
			// an invalid URL was already reported when the button was created
			if (uri == null)
			{
				return;
			}
			try
			{
				Desktop.getDesktop().browse(uri);
			}
			catch (IOException e1)
			{
				logger.severe("OS does not support browsing to this hyperlink.");
			}
		}
	}
}
