// Stand-in for the game client's WidgetInfo: named interface components (group, child).
package net.runelite.api.widgets;

public enum WidgetInfo
{
	LOGIN_CLICK_TO_PLAY_SCREEN_MESSAGE_OF_THE_DAY(378, 70),
	DIALOG_NPC_HEAD_MODEL(231, 2),
	DIALOG_NPC_NAME(231, 4),
	DIALOG_NPC_TEXT(231, 6);

	private final int groupId;
	private final int childId;

	WidgetInfo(int groupId, int childId)
	{
		this.groupId = groupId;
		this.childId = childId;
	}

	public int getGroupId()
	{
		return groupId;
	}

	public int getChildId()
	{
		return childId;
	}
}
