package pribemex;

/**
 * A generic interface for a 'game model'.
 *
 * @see GameView
 * @see GameControl
 */
public interface GameModel {
    
    /**
    * @brief Minimum number of distinct player's required to commence the game.
    * @returns A <code>int</code> giving the inclusive lower bound number of
    * players required to play this game.
    */
    public int getMinPlayerCount();
    
    
    /**
     * @brief Maximum number of distinct players this game can support.
     */
    public int getMaxPlayerCount();
    
    /* @brief Adds a player to the game.
     * @param pn The player's name for identification.
     * @param gc The player's game-control-system, used to communicate with the player.
     */
    public void addPlayer(String pn, GameControl gc);
    
    /** 
     * @brief Prepares the game with a RNG seed.
     * @param rs The seeding value used to establish a random number generator depended 
     *           upon by the subclass's <code>playGame()</code> method's implementation.
     */
    public void initialize(long rs);
    
    /**
     * <p>
     * Checks whether the minimum player count has been met to commence the game.
     * <p>
     * @return <code>true</code> if the game may start.
     */
    boolean isReady();
    
    /**
     * @brief Initiate main-program execution as establishd by subclass's implementation 
     *        of <code>playGame()</code> method.
     */
    public void play();
    
    /** 
     * @return A <code>boolean</code> telling whether the game has finished.
     */
    boolean isGameOver();
    
}
