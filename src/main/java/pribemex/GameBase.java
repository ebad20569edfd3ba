package pribemex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * @brief Abstract base class for a <code>GameModel</code> object.
 * @details
 * <p>
 * This provides a simple structure around which to build a game model implemetation.
 * It organizes players into an <i>enumerated</i> or <i>sequential</i> list as well
 * as an <i>associated</i> or <i>indexed</i> structure, allowing them to be access
 * either by their name or their numeric position.
 * This abstract class also provides a seeded <code>Random</code>
 * number generator to give the game's action(s) a random ingredient.
 * So long as an implemenation for this abstract class relies on the
 * <code>Random</code> source set-up here, reusing the same seed
 * repeats the game's scenario.
 * More on this ahead in <code>initialize(long)</code>.
 * <p>
 * @details
 * <b>Implementations Of This Class Are Expected To:</b>
 * <ol>
 * <li> Write the <code>playGame()</code> method to faciliate the game's action.
 * <li> ...with which they talk to the players via the <code>requestInputFromPlayer()</code>
 * and <code>broadcastEvent()</code> methods.
 * </ol>
 */
public abstract class GameBase implements GameModel {
    
    /**
     * @brief The players, keyed by their name.
     */
    private HashMap<String, GamePlayerBase> players;
    
    /**
     * @brief The seed number used to initialize this game's RNG System.
     */
    private long randomSeed;
    
    /**
     * @brief The RNG used as this game's source of randomness.
     */
    private Random rng;

    private boolean started;
    private boolean finished;
    
    private ArrayList<GamePlayerBase> playerList;

    public GameBase() {
       // ...set up the default state; initialize(long) may reseed the RNG later.
       initialize();
    }

    private void initialize() {
       started = false;
       finished = false;
       
       players = new HashMap<>();
       playerList = new ArrayList<>();
       
       // A fixed default seed makes a game that never calls initialize(long) play out the same way
       // on every run.
       createRNG(1234L); // ...default seed value.
    }
    
    private void createRNG(long rs) {
        randomSeed = rs;
        rng = new Random(rs);
    }

    @Override
    public void initialize(long rs) {
        // ...keep track of the original seed in case the player would like to
        //    try to repeat the scenario for this game.
        createRNG(rs);
    }
    
    /**
     * @brief Retreive the value initially assigned when the RNG was constructed.
     * @return The seed of the RNG.
     */
    protected long getRandomSeed() { return randomSeed; }
    
    /**
     * @brief Get the RNG used to facilitate this game's interactivity.
     * @return A refernce to the internal RNG used by the game's model.
     */
    protected Random getRNG() { return rng; }

    
    /*
     * @brief Adds a player under the given name, unless the game has started or is full.
     */
    
    @Override
    public void addPlayer(String pn, GameControl gc){
        // Joins after play() has started, or beyond getMaxPlayerCount(), are dropped without any
        // signal. Names are not checked for duplicates: playerList keeps both entries, but the map
        // keeps only the later one.
        if (!started && playerList.size() < getMaxPlayerCount()){
            GamePlayerBase player = createNewPlayer(pn, gc);
            playerList.add(player);
            players.put(pn, player);
        }
    }

    /**
     * Subclasses override this to supply their own player type; addPlayer stores whatever it
     * returns.
     */
    protected GamePlayerBase createNewPlayer(String pn, GameControl gc) {
        return new GamePlayerBase(pn, gc);
    }
    
    /**
     * @brief Prompts the given player for input, retrieves their response through their game
     * controller, and returns their response.
     * @param pn The player to prompt.
     * @param prompt The prompt to provide.
     * @return The player's input, or an error message if no player exists with the given name. 
     */
    protected String requestInputFromPlayer(String pn, String prompt){
        GamePlayerBase player = players.get(pn);
        GameControl gc = player == null ? null : player.getControl();
        if(gc != null){
            return gc.handleInputRequest(this, prompt);
        }
        // An unknown name, or a player without a control, yields this text instead of an
        // exception, so callers receive it as an ordinary reply.
        return "No Such Player: " + pn;
    }

    /**
     * @brief Prompts the given player for input, retrieves thier response through
     * their game controller, and returns their response.
     * @param pn The index of the player to prompt.
     * @param prompt The prompt to provide.
     * @return The player's input.
     */
    protected String requestInputFromPlayer(int pn, String prompt) {
        // An index outside 0..getNumPlayers()-1 throws IndexOutOfBoundsException. The player is
        // taken from playerList, so a later join under the same name does not answer for it.
        GameControl gc = getPlayer(pn).getControl();
        return gc != null ? gc.handleInputRequest(this, prompt) : "No Such Player: " + getPlayerName(pn);
    }

    /**
     * <div>
     * A simple thread structure used to break up the task of 'blocking' the
     * broadcast operation in favor of registering each thread's transmission
     * (one for each player).
     * </div>
     * @see #broadcastEvent(String) - The broadcastEvent method that uses this class to establish multithreaded blocking.
     */
    protected class BroadcastThread extends Thread {

        private GameControl control;
        private Object obj;
        private String evt;
        private boolean done;

        public BroadcastThread(GameControl gc, Object o, String e) {
            
            control = gc;
            evt     = e;
            obj     = o;
            done    = false;
        }

        @Override
        public void run() {
            try {
                control.handleGameEvent(obj, evt);
            } finally {
                releaseBlockees();
            }
        }
        
        /**
         * Checks done under the same lock that releaseBlockees takes. A thread that finished
         * before this call therefore returns at once instead of waiting forever. An interrupt is
         * logged and ends the wait early.
         */
        public synchronized void registerBlockee() {
            try {
                 if (!done) wait();
            } catch (InterruptedException ex) {
                Logger.getLogger(GameBase.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        public synchronized void releaseBlockees() {
            done = true;
            notifyAll();
        }
    }
    
    /**
     * <div>
     * Broadcast a message to all existing player objects
     * associated with this game, one thread per player.
     * </div>
     * @see BroadcastThread - The thread used for delivering the broadcast to each of the players.
     * @param event The event's text that will be broadcasted to all players.
     */
    protected void broadcastEvent(String event) {
       
        // Every thread is started before any wait, so players handle the event concurrently. The
        // method returns only after every handleGameEvent call has ended, even one that threw.
        ArrayList<BroadcastThread> bts = new ArrayList<>();
        // Iterates playerList rather than the name map, so a player whose name a later join
        // reused still gets the event.
        for (GamePlayerBase player : playerList) {
            
            GameControl gc = player.getControl();
            BroadcastThread bt = new BroadcastThread(gc, this, event);
            bt.start();
            bts.add(bt);
        }
        // ...catch each thread in the same order as they started
        //    and block the broadcast operation until each are finished
        //    before we exit.
        for(BroadcastThread bt : bts) bt.registerBlockee();
    }
  
    
    @Override
    public void play() {
        // started is set first so addPlayer rejects joins while playGame runs. finished is set
        // only if playGame returns normally, and readiness is not checked here.
        started = true;
        playGame();
        finished = true;
    }
    
    /**
     * @brief Implement the central function used by the game's model to facilitate 
     *        the progression of it's mechanical gameplay.
     */
    protected abstract void playGame();
    
    /**
     * Returns the list of the established players' names, in the order they joined.
     * @return ArrayList<String> of player names.
     */
    protected ArrayList<String> getPlayerNameList(){
        // Builds a fresh copy on each call, so changing it does not change the players.
        ArrayList<String> names = new ArrayList<>();
        for(GamePlayerBase player : playerList){
            names.add(player.getName());
        }
        return names;
    }
    
    /**
     * Retrieve the <code>GamePlayerBase</code> instance that is connected to the numerical location of the player.
     * @param i The player's index.
     * @return <code>GamePlayerBase</code> instance of the target player.
     */
    public GamePlayerBase getPlayer(int i){
        return playerList.get(i);
    }
    
    /**
     * @brief Retreive the name of the player at the given index.
     * @param playerId The player's index.
     * @return The player's name.
     */
    public String getPlayerName(int playerId){
        return playerList.get(playerId).getName();
    }
    
    /**
     * Retrieve the number of players who registered into this game.
     * @return The number of players associated to this game.
     */
    public int getNumPlayers(){
        return playerList.size();
    }
    
    /**
     * Retrieve the <code>GamePlayerBase</code> instance that is connected to the personal name of the player.
     * @param pn The player's name.
     * @return <code>GamePlayerBase</code> instance of the target player.
     */
    public GamePlayerBase getPlayer(String pn){
        // Returns null for an unknown name.
        return players.get(pn);
    }

    @Override
    public boolean isReady(){
        return playerList.size() >= getMinPlayerCount();
    }
    
    @Override
    public int getMinPlayerCount(){
        return 2;
    }
    
    @Override
    public int getMaxPlayerCount(){
        // With this default, the size check in addPlayer never limits joins.
        return Integer.MAX_VALUE;
    }
    
    @Override
    public boolean isGameOver(){
        return finished;
    }
}
