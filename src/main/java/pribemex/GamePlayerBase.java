package pribemex;

/**
 * Server-side Model representing a player who joined a game
 * facilitated by a GameModel, together with the player's game control.
 */
public class GamePlayerBase implements GamePlayer {
    
    private String      name;

    private GameControl control;

    /**
     * Name and control are stored as given, without checks. GameBase looks the player up by this
     * name and talks to it through this control.
     */
    public GamePlayerBase(String n, GameControl c){
        name = n;
        control = c;
    }

    /**
     * The player's name property.
     *
     * @return <code>String</code> instance revealing the name of the player.
     */
    @Override
    public String getName() {
        return name;
    }

    public GameControl getControl(){ return control; }
    
}
