// Stand-in for the automation client's Widgets: reads the current client's widgets.
package net.unethicalite.api.widgets;

import net.runelite.api.widgets.Widget;
import net.unethicalite.client.Static;

public final class Widgets
{
	private Widgets()
	{
	}

	public static Widget get(int groupId, int childId)
	{
		return Static.requireClient().getWidget(groupId, childId);
	}

	/** Shown: present and not hidden. */
	public static boolean isVisible(Widget widget)
	{
		return widget != null && !widget.isHidden();
	}
}
