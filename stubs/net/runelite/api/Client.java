// Stand-in for the game client's Client: holds a test world, records actions, plays no game.
package net.runelite.api;

import java.awt.Canvas;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.ItemContainerChanged;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;

/**
 * The world the plug-in sees, set by tests and the example through the setters below, and the
 * ACTION LOG of everything the plug-in did to the game ({@link #act}, {@link #getActions}).
 *
 * Nothing is simulated: walking does not move the player and interacting changes no varbit. The
 * only effects are the immediate ones of a click: bank withdraw/deposit move items, Bank.open()
 * next to a bank marks the bank open, toggling run flips run, logging out shows the login
 * screen, entering an amount closes the amount input.
 *
 * When an event sink is set (the plug-in loader sets the EventBus), the client posts
 * GameStateChanged when the game state changes and ItemContainerChanged when a container changes.
 */
public class Client
{
	private final List<String> actions = new CopyOnWriteArrayList<>();
	private volatile Consumer<Object> eventSink;

	private volatile GameState gameState = GameState.LOGGED_IN;
	private volatile int tickCount;
	private volatile Player localPlayer;

	private final Map<Integer, Integer> varbits = new ConcurrentHashMap<>();
	private final Map<Integer, Integer> varps = new ConcurrentHashMap<>();
	private final Map<Integer, Widget> widgets = new ConcurrentHashMap<>();
	private final Map<InventoryID, ItemContainer> containers = new EnumMap<>(InventoryID.class);

	private final List<TileObject> tileObjects = new CopyOnWriteArrayList<>();
	private final List<NPC> npcs = new CopyOnWriteArrayList<>();
	private final List<TileItem> tileItems = new CopyOnWriteArrayList<>();

	private volatile String username;
	private volatile String password;
	private volatile String jagexDisplayName;
	private volatile Canvas canvas;

	private volatile boolean runEnabled;
	private volatile int runEnergy = 100;
	private volatile boolean bankOpen;
	private final List<String> dialogOptions = new CopyOnWriteArrayList<>();
	private volatile boolean enterInputOpen;

	public Client()
	{
		for (InventoryID id : InventoryID.values())
		{
			containers.put(id, new ItemContainer(this));
		}
	}

	// ---- action log ----

	/** Appends a line to the action log and prints it as "[client] line". */
	public void act(String line)
	{
		actions.add(line);
		System.out.println("[client] " + line);
	}

	/** A copy of the action log, oldest first. */
	public List<String> getActions()
	{
		return new ArrayList<>(actions);
	}

	public void clearActions()
	{
		actions.clear();
	}

	/** An action text as log lines show it: quoted, or null as-is. */
	public static String quote(String action)
	{
		return action == null ? "null" : "\"" + action + "\"";
	}

	// ---- events ----

	/** Where the client posts its events (the loader sets the EventBus's post); null for none. */
	public void setEventSink(Consumer<Object> eventSink)
	{
		this.eventSink = eventSink;
	}

	private void post(Object event)
	{
		Consumer<Object> sink = eventSink;
		if (sink != null)
		{
			sink.accept(event);
		}
	}

	void containerChanged(ItemContainer container)
	{
		post(new ItemContainerChanged(container));
	}

	// ---- game state and ticks ----

	public GameState getGameState()
	{
		return gameState;
	}

	/** World setter: sets the state (not logged), posting GameStateChanged when it changes. */
	public void setGameState(GameState state)
	{
		GameState old = this.gameState;
		this.gameState = state;
		if (old != state)
		{
			post(new GameStateChanged());
		}
	}

	/** What the plug-in calls (a GameState's state number): logged "set game state NAME". */
	public void setGameState(int state)
	{
		GameState gs = GameState.of(state);
		act("set game state " + gs);
		setGameState(gs);
	}

	public int getTickCount()
	{
		// Never advances by itself in this stub; RuneLite's client counts up once per game tick.
		return tickCount;
	}

	public void setTickCount(int tickCount)
	{
		this.tickCount = tickCount;
	}

	// ---- players, objects, NPCs, ground items ----

	public Player getLocalPlayer()
	{
		// Returns whatever was last set, whatever the game state; RuneLite gives null while the
		// player is not logged in.
		return localPlayer;
	}

	public void setLocalPlayer(Player localPlayer)
	{
		this.localPlayer = localPlayer;
	}

	public List<TileObject> getTileObjects()
	{
		return tileObjects;
	}

	public TileObject addTileObject(TileObject object)
	{
		tileObjects.add(object);
		return object;
	}

	public List<NPC> getNpcs()
	{
		return npcs;
	}

	public NPC addNpc(NPC npc)
	{
		npcs.add(npc);
		return npc;
	}

	public List<TileItem> getTileItems()
	{
		return tileItems;
	}

	public TileItem addTileItem(TileItem item)
	{
		tileItems.add(item);
		return item;
	}

	public void removeTileItem(TileItem item)
	{
		tileItems.remove(item);
	}

	/** The definition of the first tile object with that id (its varbit); else one with varbit -1. */
	public ObjectComposition getObjectDefinition(int objectId)
	{
		for (TileObject object : tileObjects)
		{
			if (object.getId() == objectId)
			{
				return new ObjectComposition(object.getVarbitId());
			}
		}
		return new ObjectComposition(-1);
	}

	// ---- varbits and varps ----

	/** Unset varbits read 0. */
	public int getVarbitValue(int varbitId)
	{
		return varbits.getOrDefault(varbitId, 0);
	}

	public void setVarbit(int varbitId, int value)
	{
		varbits.put(varbitId, value);
	}

	/** Unset varps read 0. */
	public int getVarpValue(int varpId)
	{
		return varps.getOrDefault(varpId, 0);
	}

	public void setVarp(int varpId, int value)
	{
		varps.put(varpId, value);
	}

	// ---- widgets ----

	public Widget getWidget(WidgetInfo info)
	{
		return getWidget(info.getGroupId(), info.getChildId());
	}

	public Widget getWidget(int groupId, int childId)
	{
		return widgets.get(groupId << 16 | childId);
	}

	/** Shows the widget at its (group, child); returns it. */
	public Widget setWidget(Widget widget)
	{
		widgets.put(widget.getId(), widget);
		return widget;
	}

	/** The open interfaces: none in the stand-in. */
	public Collection<WidgetNode> getComponentTable()
	{
		return List.of();
	}

	// ---- item containers ----

	/** The container of that id (always the same object per id). */
	public ItemContainer getItemContainer(InventoryID id)
	{
		// Never null in this stub, even for the bank while it is closed; RuneLite returns null for
		// a container the client has not loaded.
		return containers.get(id);
	}

	public void setInventory(Item... items)
	{
		containers.get(InventoryID.INVENTORY).setItems(items);
	}

	public void setBank(Item... items)
	{
		containers.get(InventoryID.BANK).setItems(items);
	}

	// ---- login ----

	public String getUsername()
	{
		return username;
	}

	/** Logged "set username NAME". */
	public void setUsername(String username)
	{
		act("set username " + username);
		this.username = username;
	}

	public String getPassword()
	{
		return password;
	}

	/** Logged "set password ***" (or "set password null"). */
	public void setPassword(String password)
	{
		act("set password " + (password == null ? "null" : "***"));
		this.password = password;
	}

	/** Logged "set login index N". */
	public void setLoginIndex(int loginIndex)
	{
		// Only logged and not kept; in RuneLite it switches the login screen shown.
		act("set login index " + loginIndex);
	}

	public String getJagexDisplayName()
	{
		return jagexDisplayName;
	}

	public void setJagexDisplayName(String jagexDisplayName)
	{
		this.jagexDisplayName = jagexDisplayName;
	}

	/** A 765x503 canvas, made on first use. */
	public synchronized Canvas getCanvas()
	{
		if (canvas == null)
		{
			canvas = new Canvas();
			canvas.setSize(765, 503);
		}
		return canvas;
	}

	// ---- run, bank, dialog ----

	public boolean isRunEnabled()
	{
		return runEnabled;
	}

	public void setRunEnabled(boolean runEnabled)
	{
		this.runEnabled = runEnabled;
	}

	/** Run energy, 0 to 100. */
	public int getRunEnergy()
	{
		return runEnergy;
	}

	public void setRunEnergy(int runEnergy)
	{
		this.runEnergy = runEnergy;
	}

	public boolean isBankOpen()
	{
		return bankOpen;
	}

	public void setBankOpen(boolean bankOpen)
	{
		this.bankOpen = bankOpen;
	}

	/** The dialog options shown (empty when no option dialog is open). */
	public List<String> getDialogOptions()
	{
		return new ArrayList<>(dialogOptions);
	}

	public void setDialogOptions(String... options)
	{
		dialogOptions.clear();
		dialogOptions.addAll(java.util.Arrays.asList(options));
	}

	public boolean isEnterInputOpen()
	{
		return enterInputOpen;
	}

	public void setEnterInputOpen(boolean enterInputOpen)
	{
		this.enterInputOpen = enterInputOpen;
	}
}
