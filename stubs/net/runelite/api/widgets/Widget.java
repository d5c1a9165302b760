// Stand-in for the game client's Widget (an interface component): records actions, plays no game.
package net.runelite.api.widgets;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public class Widget
{
	private final int groupId;
	private final int childId;
	private String text = "";
	private int modelId = -1;
	private int modelType;

	public Widget(int groupId, int childId)
	{
		this.groupId = groupId;
		this.childId = childId;
	}

	public Widget(WidgetInfo info)
	{
		this(info.getGroupId(), info.getChildId());
	}

	/** Packed id: group << 16 | child. */
	public int getId()
	{
		return groupId << 16 | childId;
	}

	public String getText()
	{
		return text;
	}

	public Widget setText(String text)
	{
		this.text = text;
		return this;
	}

	/** Always false: a widget the stand-in holds is shown. */
	public boolean isHidden()
	{
		return false;
	}

	public int getModelId()
	{
		return modelId;
	}

	public Widget setModelId(int modelId)
	{
		this.modelId = modelId;
		return this;
	}

	public int getModelType()
	{
		return modelType;
	}

	public Widget setModelType(int modelType)
	{
		this.modelType = modelType;
		return this;
	}

	public void interact(String action)
	{
		Static.requireClient().act("interact " + Client.quote(action) + " on " + describe());
	}

	/** "widget group.child", as action-log lines name it. */
	public String describe()
	{
		return "widget " + groupId + "." + childId;
	}
}
