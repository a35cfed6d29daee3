/*
 * Keeps an in-memory log of tagged, leveled messages, optionally mirrors each one to the Android
 * system log, and shows the recent tail in an overlay attached to a parent view of the activity.
 * Typed keys build an input line. Enter either stores the line in a command history, removes a
 * stored entry, or hands the line to a CommandExecutor; replayCommandHistory later re-runs the
 * stored entries in order. The log list, its read cursor, the input line and the history are
 * guarded by this object's monitor. View refreshes are posted through a Handler rather than done
 * on the calling thread.
 */
package com.belbezo.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belbezo.util.Log2;
import com.belbezo.engine.api.DebugConsole;
import com.belbezo.engine.api.GameEngine;
import com.belbezo.engine.api.Listener;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class CommandManager implements DebugConsole {

    private GameEngine game;
    private final String logTag = "Com";
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs
     * this object; scheduleUpdate relies on that to run updateRunnable there.
     */
    final Handler handler = new Handler();
    final Runnable updateRunnable = new ForwardRunnable(this);
    private LinearLayout layout = null;
    private TextView textView = null;
    private TextView cmdView = null;
    private ScrollView scrollView = null;
	/**
	 * Id of the ViewGroup that toggleVisibility looks up in the activity; the overlay is added to
	 * and removed from it. It stays zero when the view-less constructor is used.
	 */
	private int parentViewId = 0;
    /**
     * Cursor into logEntries: getLogText returns the entries from here to the end and then moves
     * the cursor to the end, while getLogTail and getFullLogText move it only temporarily and
     * restore it.
     */
    private int readIndex = 0;
    private final String promptPrefix = ">> ";
    private String currentInput = "";
	/**
	 * Cycles HIDDEN, ACTIVE, DISPLAYED through toggleVisibility; only ACTIVE accepts key input.
	 */
	private ConsoleState state = ConsoleState.HIDDEN;
	private final boolean logToSystem;
    private final ArrayList<ResourceRef> logEntries;
	private final CommandExecutor commandProcessor;

    public CommandManager(Activity mainActivity, int parentViewId, boolean logToSystem) {
        this.logToSystem = logToSystem;
        this.logEntries = new ArrayList<ResourceRef>();
        Logger.setSink(this);
        commandProcessor = new CommandExecutor();
        this.parentViewId = parentViewId;
        createViews(mainActivity);
    }

    /**
     * Builds no views, so layout and the other view fields stay null: toggleVisibility then
     * changes only the state, and updateOutputView only reports the missing view.
     */
    public CommandManager(boolean logToSystem) {
        this.logToSystem = logToSystem;
        this.logEntries = new ArrayList<ResourceRef>();
        commandProcessor = new CommandExecutor();
        Logger.setSink(this);
    }
    
    /**
     * Stacks a 200-pixel-high ScrollView holding the log text above the one-line input view, on a
     * vertical layout with a translucent black background (alpha 0xaa). The layout is not attached
     * here; toggleVisibility adds it to the parent.
     */
    private void createViews(Context context) {
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        layout.setBackgroundColor(0xaa000000);

        scrollView = new ScrollView(context);
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, 200);
        scrollView.setLayoutParams(scrollParams);


        textView = new TextView(context);
        ViewGroup.LayoutParams textParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(textParams);


        cmdView = new TextView(context);
        cmdView.setTextColor(0xffffffff);
        cmdView.setText(">> abvfdsa fsad kfjsak fdjlsak fad");
        cmdView.setLayoutParams(textParams);

        layout.addView(scrollView);
        scrollView.addView(textView);
        layout.addView(cmdView);

        // The large scroll pushes the view to its bottom so the newest lines are in view.
        scrollView.scrollBy(0,10000);
    }
    
    private void addLogEntry(Listener level, String tag, String message) {
        // Only the append is locked; the system-log write below runs outside the monitor.
        synchronized(this) {
            logEntries.add(new ResourceRef(level, tag, message));
        }
        if (logToSystem) {
            writeToLog(level, tag, message);
        }
    }

    /**
     * Maps each of the five levels to the matching android.util.Log call; any other Listener value
     * throws InvalidParameterException.
     */
    private void writeToLog(Listener level, String tag, String message) {
        if (level == Listener.V) {
            Log.v(tag, message);
        } else if (level == Listener.D) {
            Log.d(tag, message);
        } else if (level == Listener.I) {
            Log.i(tag, message);
        } else if (level == Listener.W) {
            Log.w(tag, message);
        } else if (level == Listener.E) {
            Log.e(tag, message);
        } else {
            throw new InvalidParameterException("ConsoleManager.writeToLog: default case in switch.");
        }
    }

    /**
     * Replaces the visible text with the last 50 entries, scrolls down so the newest stay on
     * screen, and redraws the prompt with a trailing '_' as a cursor. When no views exist it does
     * nothing but report through Log2.
     */
    final void updateOutputView() {
        if (Log2.enabled && textView == null) {
            Log2.error("CommandManager.updateTextView_internal", "this.textView is null");
        }

        if (textView != null) {
        	String text = getLogTail(50).toString();
        	textView.setText(text);
            scrollView.scrollBy(0,1000);

            cmdView.setText(promptPrefix + currentInput + '_');
        }
    }

    private void updateInputView() {
        if (Log2.enabled && cmdView == null) {
            Log2.error("CommandManager.updateCmdView_internal", "this.cmdView is null");
        }
        if (cmdView != null) {
            String text = promptPrefix + currentInput + '_';
            cmdView.setText(text);
        }
    }
    /**
     * Takes the whole input line and clears it before deciding what to do, so the prompt is empty
     * afterwards whatever the command does. "r X" stores X in commandHistory without running it,
     * "s N" removes history entry N, and any other line runs at once and refreshes the output.
     */
    private void executeInput() {
        synchronized (this) {
            String command = currentInput;
            currentInput = "";

            Logger.info("","> " + command);
            if (command.startsWith("r ")) {
            	String raw = command.substring(2);
            	commandHistory.add(raw);
            } else if (command.startsWith("s ")) {
            	// For "s 2", raw becomes "2" and entry 2 is removed; a non-number, or an index
            	// outside the list, lands in the catch and only logs a message.
            	String raw = command.replace("s ", "");
            	try {
            		int index = Integer.parseInt(raw);
            		commandHistory.remove(index);
            	} catch (Exception ex) {
                    Logger.info("","Could not unglue index '" + raw);            		
            	}
            } else {
                commandProcessor.execute(command);
                updateOutputView();
            }
        }
    }

    /**
     * Formats each unread entry as a new line "[tag(level)] message" and moves readIndex past it,
     * so a second call with no new entries returns an empty builder. Example: with 3 entries and
     * readIndex 1, entries 1 and 2 are returned and readIndex becomes 3.
     */
    @Override
	public StringBuilder getLogText() {
        synchronized(this) {
            StringBuilder buffer = new StringBuilder();
    
            while(readIndex < logEntries.size()) {
                ResourceRef ref = logEntries.get(readIndex);
                buffer.append("\n");
                buffer.append("[");
                buffer.append(ref.tag);
                buffer.append("(");
                buffer.append(ref.level.toString());
                buffer.append(")] ");
                buffer.append(ref.message);
                readIndex += 1;
            }
            return buffer;
        }
    }

    /**
     * Holds the commands stored by "r " for replayCommandHistory; it is guarded by the same
     * monitor as the log.
     */
    private final List<String> commandHistory = new ArrayList<String>();

    /**
     * Points readIndex at the last linesCount entries, reuses getLogText, then restores the
     * cursor. Example: 120 entries and linesCount 50 start at index 70; with only 30 entries, all
     * 30 are returned. The lock taken again inside getLogText is the same reentrant monitor.
     */
    public StringBuilder getLogTail(int linesCount) {
        synchronized(this) {
            int backup = readIndex;
            int skipElementsCount = linesCount > logEntries.size() ? logEntries.size() : linesCount;

            readIndex = logEntries.size() - skipElementsCount;
            StringBuilder buffer = getLogText();
            readIndex = backup;
            return buffer;
        }
    }

    /**
     * Uses the same cursor trick as getLogTail but starts from entry 0, so the whole log is
     * returned without disturbing incremental reads.
     */
    @Override
	public StringBuilder getFullLogText() {
        synchronized(this) {
            int backup = readIndex;
            readIndex = 0;
            StringBuilder buffer = getLogText();
            readIndex = backup;
            return buffer;
        }
    }

    @Override
	public void info(String tag, String message) {
        addLogEntry(Listener.I, tag, message);
    }

    @Override
	public void verbose(String tag, String message) {
        addLogEntry(Listener.V, tag, message);
    }

    @Override
	public void debug(String tag, String message) {
        addLogEntry(Listener.D, tag, message);
    }

    @Override
	public void warn(String tag, String message) {
        addLogEntry(Listener.W, tag, message);
    }

    @Override
	public void error(String tag, String message) {
        addLogEntry(Listener.E, tag, message);
    }

    /**
     * Each call moves one step through the cycle and then applies it to the views. ACTIVE attaches
     * the layout with the input line visible, DISPLAYED keeps it attached but hides the input
     * line, and HIDDEN detaches it. Both visible states schedule a refresh.
     */
    @Override
	public void toggleVisibility(Activity mainActivity) {

    	if (state == ConsoleState.HIDDEN) {
    		state = ConsoleState.ACTIVE;
    	} else if (state == ConsoleState.ACTIVE) {
    		state = ConsoleState.DISPLAYED;
    	} else if (state == ConsoleState.DISPLAYED) {
    		state = ConsoleState.HIDDEN;
    	}
    	
        if (layout != null) {
            // The parent is looked up on every toggle through parentViewId, and the cast expects
            // that view to be a ViewGroup.
            ViewGroup group = (ViewGroup)mainActivity.findViewById(parentViewId);
            if (state == ConsoleState.HIDDEN) {
                group.removeView(this.layout);
            } else if (state == ConsoleState.ACTIVE) {
                scheduleUpdate();
                cmdView.setVisibility(View.VISIBLE);
                // addView happens only on the step from HIDDEN to ACTIVE, so the layout is added
                // once per visible cycle and removed on the return to HIDDEN.
                group.addView(this.layout);
            } else if (state == ConsoleState.DISPLAYED) {
                scheduleUpdate();
                cmdView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
	public void onFrame(float timeDelta, float timeSinceTick)
	{
	}

	/**
	 * Hands the engine to the command executor so commands can reach it, and passes this object to
	 * Logger.setSink again.
	 */
	@Override
    public void initialise(GameEngine game)
    {
        this.game = game;
        commandProcessor.setGame(game);
        Logger.setSink(this);
        verbose(logTag,"Console manager initialised.");
    }

    @Override
	public void finalise() {

    }

    @Override
	public void pause() {

    }

    @Override
	public void resume() {

    }

    /**
     * Consumes keys only while ACTIVE and otherwise returns false so the caller can handle them.
     * Alt and Shift flip flags that apply to the next accepted character; Delete drops the last
     * character and Enter runs the line. Any accepted character clears both flags.
     */
    @Override
	public boolean handleKeyDown(int keyCode) {
        if (state == ConsoleState.ACTIVE) {

            boolean valid = false;
            char c = ' ';
            // Alt and Shift toggle instead of acting while held.
            if (keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_ALT_RIGHT) {
                altPressed = !altPressed;
            	return true;
            } else if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
                shiftPressed = !shiftPressed;
            	return true;
            } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            	if (currentInput.length() > 0) {
                    currentInput = currentInput.substring(0, currentInput.length()-1);                    
            	}
                updateInputView();
            	return true;
            } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                executeInput();
                updateInputView();
            	return true;
            } else {
                if (altPressed) {
                    // With Alt on, only E produces a character ('_'); every other key is ignored
                    // and returns false, leaving Alt still set.
                    if (keyCode == KeyEvent.KEYCODE_E) {
                        c = '_';
                        altPressed = false;
                        shiftPressed = false;
                        valid = true;
                    }
                } else {
                    if (KeyEvent.KEYCODE_0 <= keyCode && keyCode <= KeyEvent.KEYCODE_9) { //Numeric line
                        // Maps the digit keys onto '0' to '9'.
                        c = (char)(keyCode + '0' - KeyEvent.KEYCODE_0);
                        valid = true;
                    }
                    if (KeyEvent.KEYCODE_A <= keyCode && keyCode <= KeyEvent.KEYCODE_Z) { //alpha keys
                        // Maps the letter keys onto 'a' to 'z', or 'A' to 'Z' with Shift.
                        c = (char)(keyCode + 'a' - KeyEvent.KEYCODE_A);
                        // Shift affects letters only; digits, '.' and space ignore it, though the
                        // accepted-character step below still clears it.
                        if (shiftPressed) {
                            c = Character.toUpperCase(c);
                            shiftPressed = false;
                            altPressed = false;
                        }
                        valid = true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_PERIOD) {
                        c = '.';
                        valid = true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_SPACE) {
                        c = ' ';
                        valid = true;
                    }
                }

                if (valid) {
                    currentInput = currentInput + c;
                    shiftPressed = false;
                    altPressed = false;
                    updateInputView();
                	return true;
                }
            }
        }
		return false;
    }

    /**
     * Posts the refresh rather than calling it, so it runs later on the handler's thread.
     */
    @Override
	public void scheduleUpdate()
    {
        handler.post(updateRunnable);
    }

	/**
	 * Modifier flags toggled by Alt and Shift in handleKeyDown; each stays on until a character is
	 * accepted or its key is pressed again.
	 */
	boolean altPressed = false;
	boolean shiftPressed = false;

	/**
	 * Runs every stored command in insertion order, echoing each through Logger first, then
	 * schedules a single refresh for all the output. The loop holds the monitor that executeInput
	 * also takes.
	 */
	@Override
	public void replayCommandHistory() {
		synchronized (this) {
	        for (int i = 0; i < commandHistory.size(); i++) {
	            Logger.info("", commandHistory.get(i));
	            commandProcessor.execute(commandHistory.get(i));
	        }
		}
        scheduleUpdate();
	}
}
