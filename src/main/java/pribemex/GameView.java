package pribemex;

/**
 * The view for a game.
 */
public interface GameView<GM>{
    
}
