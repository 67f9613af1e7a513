/*
 * Eight edge types map a side or corner of a component to a resize cursor and a rule that applies
 * a drag delta (dx, dy) to the component's bounds. East and south sides grow width or height by
 * +dx or +dy and keep the origin. North and west sides move the origin by the delta and shrink the
 * size by the same amount, so the opposite side stays put. Each axis changes only while its new
 * size stays strictly above the component's minimum size. Corners test the two axes separately, so
 * one axis can keep moving after the other is blocked.
 */
package com.rennovio.launcher.ui.components.utilities;

import java.awt.Component;
import java.awt.Cursor;

public class ResizeEdge {

	public static class EastEdge extends Edge {
		public Cursor getCursor() {
			return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
		}

		public void resize(Component component, int dx, int dy) {
			// The step is skipped, not clamped: with width 200, minimum 100 and dx -100 the new
			// width would be 100, which is not above 100, so nothing changes.
			if ((component.getMinimumSize().getWidth() < component.getWidth()
					+ dx)) {
				component.setBounds(component.getX(), component.getY(), component
						.getWidth()
						+ dx, component.getHeight());
			}
		}
	}

	public static class NorthEastEdge extends Edge {
		public Cursor getCursor() {
			return Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
		}

		public void resize(Component component, int dx, int dy) {
			// Dragging the top edge down (positive dy) lowers y and reduces height by the same
			// amount: y 50, height 300, dy 20 gives y 70, height 280, and the bottom stays at 350.
			if ((component.getMinimumSize().getWidth() < component.getWidth()
					+ dx)
					&& (component.getMinimumSize().getHeight() < component
							.getHeight()
							- dy)) {
				component.setBounds(component.getX(),
						component.getY() + dy, component.getWidth()
								+ dx, component.getHeight() - dy);
			} else if ((component.getMinimumSize().getWidth() < component
					.getWidth()
					+ dx)
					&& (component.getMinimumSize().getHeight() >= component
							.getHeight()
							- dy)) {
				component.setBounds(component.getX(), component.getY(),
						component.getWidth() + dx, component.getHeight());

			} else if ((component.getMinimumSize().getHeight() < component
					.getHeight()
					- dy)) {
				component.setBounds(component.getX(),
						component.getY() + dy, component.getWidth(),
						component.getHeight() - dy);

			}
		}
	}

	public static class NorthEdge extends Edge {
		public Cursor getCursor() {
			return Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
		}

		public void resize(Component component, int dx, int dy) {
			// Height shrinks as y grows, keeping the bottom edge fixed.
			if ((component.getMinimumSize().getHeight() < component.getHeight()
					- dy)) {
				component.setBounds(component.getX(),
						component.getY() + dy, component.getWidth(),
						component.getHeight() - dy);

			}

		}
	}

	public static class NorthWestEdge extends Edge {

		public Cursor getCursor() {
			return Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
		}

		public void resize(Component component, int dx, int dy) {

			// Both left and top edges move: x 10, width 200, dx 30 gives x 40, width 170, and the
			// right edge stays at 210.
			if ((component.getMinimumSize().getWidth() < component.getWidth()
					- dx)
					&& (component.getMinimumSize().getHeight() < component
							.getHeight()
							- dy)) {
				component.setBounds(component.getX() + dx, component
						.getY()
						+ dy, component.getWidth() - dx,
						component.getHeight() - dy);
			} else if ((component.getMinimumSize().getWidth() < component
					.getWidth()
					- dx)
					&& (component.getMinimumSize().getHeight() >= component
							.getHeight()
							- dy)) {
				component.setBounds(component.getX() + dx, component
						.getY(), component.getWidth() - dx, component
						.getHeight());

			} else if ((component.getMinimumSize().getHeight() < component
					.getHeight()
					- dy)) {
				component.setBounds(component.getX(), component.getY()
						+ dy, component.getWidth(), component
						.getHeight()
						- dy);

			}
		}
	}

	public static class SouthEastEdge extends Edge {
		public Cursor getCursor() {
			return Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
		}

		public void resize(Component component, int dx, int dy) {

			// Origin stays fixed for this corner; only width and height grow or shrink with the
			// delta.
			if ((component.getMinimumSize().getWidth() < component.getWidth()
					+ dx)
					&& (component.getMinimumSize().getHeight() < component
							.getHeight()
							+ dy)) {
				component.setBounds(component.getX(), component.getY(),
						component.getWidth() + dx, component.getHeight()
								+ dy);
			} else if ((component.getMinimumSize().getWidth() < component
					.getWidth()
					+ dx)
					&& (component.getMinimumSize().getHeight() >= component
							.getHeight()
							+ dy)) {
				component.setBounds(component.getX(), component.getY(),
						component.getWidth() + dx, component.getHeight());

			} else if ((component.getMinimumSize().getHeight() < component
					.getHeight()
					+ dy)) {
				component.setBounds(component.getX(), component.getY(),
						component.getWidth(), component.getHeight()
								+ dy);

			}
		}
	}

	public static class SouthEdge extends Edge {
		public Cursor getCursor() {
			return Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
		}

		public void resize(Component component, int dx, int dy) {
			// Only dy matters here; dx is ignored.
			if ((component.getMinimumSize().getHeight() < component.getHeight()
					+ dy)) {
				component.setBounds(component.getX(), component.getY(), component
						.getWidth(), component.getHeight() + dy);
			}
		}
	}

	public static class SouthWestEdge extends Edge {
		public Cursor getCursor() {
			return Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
		}

		public void resize(Component component, int dx, int dy) {

			// x and width move in opposite directions so the right edge stays fixed, while height
			// grows with dy from a fixed top.
			if ((component.getMinimumSize().getWidth() < component.getWidth()
					- dx)
					&& (component.getMinimumSize().getHeight() < component
							.getHeight()
							+ dy)) {
				component.setBounds(component.getX() + dx, component
						.getY(), component.getWidth() - dx, component
						.getHeight()
						+ dy);
			} else if ((component.getMinimumSize().getWidth() < component
					.getWidth()
					- dx)
					&& (component.getMinimumSize().getHeight() >= component
							.getHeight()
							+ dy)) {
				component.setBounds(component.getX() + dx, component
						.getY(), component.getWidth() - dx, component
						.getHeight());

			} else if ((component.getMinimumSize().getHeight() < component
					.getHeight()
					+ dy)) {
				component.setBounds(component.getX(), component.getY(),
						component.getWidth(), component.getHeight()
								+ dy);

			}
		}
	}

	public static class WestEdge extends Edge {

		public Cursor getCursor() {
			return Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
		}
		
		public void resize(Component component, int dx, int dy) {
		
			// Only dx matters here; x and width change together so the right edge stays fixed.
			if ((component.getMinimumSize().getWidth() < component
					.getWidth()
					- dx)){
				component.setBounds(component.getX() + dx, component
						.getY(), component.getWidth() - dx, component.getHeight());
			}
		}
	}

	/**
	 * Base type: default cursor and a resize that leaves the component untouched; each subclass
	 * above overrides both.
	 */
	public static class Edge {

		public Cursor getCursor() {
			return Cursor.getDefaultCursor();
		}

		public void resize(Component component, int dx, int dy) {
		}
	}
}
