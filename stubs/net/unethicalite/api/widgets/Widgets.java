// Stand-in for the automation client's Widgets: reads the current client's widgets.
package net.unethicalite.api.widgets;

import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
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

	public static Widget get(WidgetInfo info)
	{
		return Static.requireClient().getWidget(info);
	}

	/** Shown: present and not hidden. */
	public static boolean isVisible(Widget widget)
	{
		return widget != null && !widget.isHidden();
	}
}
