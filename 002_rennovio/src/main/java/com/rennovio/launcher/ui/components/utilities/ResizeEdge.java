package com.rennovio.launcher.ui.components.utilities;

import java.awt.Component;
import java.awt.Cursor;

public class ResizeEdge {

	public static class EastEdge extends Edge {
		public Cursor getCursor() {
			return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
		}

		public void resize(Component component, int newWidth, int newHeight) {
			if ((component.getMinimumSize().getWidth() < component.getWidth()
					+ newWidth)) {
				component.setBounds(component.getX(), component.getY(), component
						.getWidth()
						+ newWidth, component.getHeight());
			}
		}
	}

	public static class NorthEastEdge extends Edge {
		public Cursor getCursor() {
			return Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
		}

		public void resize(Component component, int newWidth, int newHeight) {
			if ((component.getMinimumSize().getWidth() < component.getWidth()
					+ newWidth)
					&& (component.getMinimumSize().getHeight() < component
							.getHeight()
							- newHeight)) {
				component.setBounds(component.getX(),
						component.getY() + newHeight, component.getWidth()
								+ newWidth, component.getHeight() - newHeight);
			} else if ((component.getMinimumSize().getWidth() < component
					.getWidth()
					+ newWidth)
					&& (component.getMinimumSize().getHeight() >= component
							.getHeight()
							- newHeight)) {
				component.setBounds(component.getX(), component.getY(),
						component.getWidth() + newWidth, component.getHeight());

			} else if ((component.getMinimumSize().getHeight() < component
					.getHeight()
					- newHeight)) {
				component.setBounds(component.getX(),
						component.getY() + newHeight, component.getWidth(),
						component.getHeight() - newHeight);

			}
		}
	}

	public static class NorthEdge extends Edge {
		public Cursor getCursor() {
			return Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
		}

		public void resize(Component component, int newWidth, int newHeight) {
			if ((component.getMinimumSize().getHeight() < component.getHeight()
					- newHeight)) {
				component.setBounds(component.getX(),
						component.getY() + newHeight, component.getWidth(),
						component.getHeight() - newHeight);

			}

		}
	}

	public static class NorthWestEdge extends Edge {

		public Cursor getCursor() {
			return Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
		}

		public void resize(Component component, int newWidth, int newHeight) {

			if ((component.getMinimumSize().getWidth() < component.getWidth()
					- newWidth)
					&& (component.getMinimumSize().getHeight() < component
							.getHeight()
							- newHeight)) {
				component.setBounds(component.getX() + newWidth, component
						.getY()
						+ newHeight, component.getWidth() - newWidth,
						component.getHeight() - newHeight);
			} else if ((component.getMinimumSize().getWidth() < component
					.getWidth()
					- newWidth)
					&& (component.getMinimumSize().getHeight() >= component
							.getHeight()
							- newHeight)) {
				component.setBounds(component.getX() + newWidth, component
						.getY(), component.getWidth() - newWidth, component
						.getHeight());

			} else if ((component.getMinimumSize().getHeight() < component
					.getHeight()
					- newHeight)) {
				component.setBounds(component.getX(), component.getY()
						+ newHeight, component.getWidth(), component
						.getHeight()
						- newHeight);

			}
		}
	}

	public static class SouthEastEdge extends Edge {
		public Cursor getCursor() {
			return Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
		}

		public void resize(Component component, int newWidth, int newHeight) {

			if ((component.getMinimumSize().getWidth() < component.getWidth()
					+ newWidth)
					&& (component.getMinimumSize().getHeight() < component
							.getHeight()
							+ newHeight)) {
				component.setBounds(component.getX(), component.getY(),
						component.getWidth() + newWidth, component.getHeight()
								+ newHeight);
			} else if ((component.getMinimumSize().getWidth() < component
					.getWidth()
					+ newWidth)
					&& (component.getMinimumSize().getHeight() >= component
							.getHeight()
							+ newHeight)) {
				component.setBounds(component.getX(), component.getY(),
						component.getWidth() + newWidth, component.getHeight());

			} else if ((component.getMinimumSize().getHeight() < component
					.getHeight()
					+ newHeight)) {
				component.setBounds(component.getX(), component.getY(),
						component.getWidth(), component.getHeight()
								+ newHeight);

			}
		}
	}

	public static class SouthEdge extends Edge {
		public Cursor getCursor() {
			return Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
		}

		public void resize(Component component, int newWidth, int newHeight) {
			if ((component.getMinimumSize().getHeight() < component.getHeight()
					+ newHeight)) {
				component.setBounds(component.getX(), component.getY(), component
						.getWidth(), component.getHeight() + newHeight);
			}
		}
	}

	public static class SouthWestEdge extends Edge {
		public Cursor getCursor() {
			return Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
		}

		public void resize(Component component, int newWidth, int newHeight) {

			if ((component.getMinimumSize().getWidth() < component.getWidth()
					- newWidth)
					&& (component.getMinimumSize().getHeight() < component
							.getHeight()
							+ newHeight)) {
				component.setBounds(component.getX() + newWidth, component
						.getY(), component.getWidth() - newWidth, component
						.getHeight()
						+ newHeight);
			} else if ((component.getMinimumSize().getWidth() < component
					.getWidth()
					- newWidth)
					&& (component.getMinimumSize().getHeight() >= component
							.getHeight()
							+ newHeight)) {
				component.setBounds(component.getX() + newWidth, component
						.getY(), component.getWidth() - newWidth, component
						.getHeight());

			} else if ((component.getMinimumSize().getHeight() < component
					.getHeight()
					+ newHeight)) {
				component.setBounds(component.getX(), component.getY(),
						component.getWidth(), component.getHeight()
								+ newHeight);

			}
		}
	}

	public static class WestEdge extends Edge {

		public Cursor getCursor() {
			return Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
		}
		
		public void resize(Component component, int newWidth, int newHeight) {
		
			if ((component.getMinimumSize().getWidth() < component
					.getWidth()
					- newWidth)){
				component.setBounds(component.getX() + newWidth, component
						.getY(), component.getWidth() - newWidth, component.getHeight());
			}
		}
	}

	public static class Edge {

		public Cursor getCursor() {
			return Cursor.getDefaultCursor();
		}

		public void resize(Component component, int newWidth, int newHeight) {
		}
	}
}
