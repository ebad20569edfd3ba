package pribemex;

/**
 * Server-side Model representing a player who joined a game
 * facilitated by a GameModel.
 */
public interface GamePlayer {
    
    /**
     * The player's name property.
     * @return <code>String</code> instance revealing the name of the player.
     */
    public String    getName();
    
}
