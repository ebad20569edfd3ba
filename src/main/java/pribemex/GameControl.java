package pribemex;

/**
 *
 * @param <GM> The type of game model this control talks to.
 * @see GameModel
 * 
 * This is a simplistic and game-agnostic interface used by a game model to
 * communicate with a player's instance of a 'Game Client'.
 * It defines how a client is expected to respond when a game-model
 * broadcasts output or requests input from a specific player.
 * <p>
 * @note A game model may call these methods from separate threads; beware that using threads carelessly may introduce a <i>DEADLOCK</i>.
 */
public interface GameControl<GM> {
    
    /**
     * Name specific to the player (this ID is how the GameModel will refer to your player)
     * @return a string value consisting of the player's name.
     */
    public String  getPlayerName();
    
    /**
     * The game control is given a **prompt** and expected to block execution of the calling thread <em>until such a time as a specific command has been entered</em>, after which this method will form a reply out of that command as a <code>String</code> before unblocking and returning.
     * @param gm The game model making the request.
     * @param prompt The prompt to show the player.
     * @return The player's reply.
     */
    public String  handleInputRequest(GM gm, String prompt);

    /**
     * Receives a message broadcast by the game model about the progression of the game.
     * @param gm The game model sending the event.
     * @param message The event's text.
     */
    public void    handleGameEvent(GM gm, String message);
    
}
