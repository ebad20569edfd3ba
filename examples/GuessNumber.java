import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import pribemex.GameBase;
import pribemex.GameControl;
import pribemex.GameModel;

/**
 * A hot-seat number-guessing game built on pribemex: the players take turns at one console
 * guessing a secret from 1 to 100, and every player sees every guess.
 * Run: java -cp target/classes examples/GuessNumber.java SEED NAME NAME...
 */
public class GuessNumber {

    /** The game: draws the secret from the seeded RNG and asks the players in turn. */
    static class Game extends GameBase {
        @Override
        protected void playGame() {
            int secret = getRNG().nextInt(100) + 1;
            broadcastEvent("Guess the number from 1 to 100 (seed " + getRandomSeed() + ")");
            for (int i = 0; ; i = (i + 1) % getNumPlayers()) {
                String name = getPlayerName(i);
                String reply = requestInputFromPlayer(i, name + ", your guess (1-100)?");
                if (reply == null) return; // ...input ended.
                int guess;
                try {
                    guess = Integer.parseInt(reply.trim());
                } catch (NumberFormatException ex) {
                    broadcastEvent(name + " replied " + reply + ": not a whole number");
                    continue;
                }
                String verdict = guess < secret ? "too low" : guess > secret ? "too high" : "correct";
                broadcastEvent(name + " guessed " + guess + ": " + verdict);
                if (guess == secret) return;
            }
        }
    }

    /** One reader shared by all the controls, so none reads ahead of the others' lines. */
    static final BufferedReader CONSOLE = new BufferedReader(new InputStreamReader(System.in));

    /** A player at the console: prompts and reads a line, and prints each event as theirs. */
    static class ConsoleControl implements GameControl<GameModel> {
        private final String name;

        ConsoleControl(String name) { this.name = name; }

        @Override
        public String getPlayerName() { return name; }

        @Override
        public String handleInputRequest(GameModel gm, String prompt) {
            System.out.println(prompt);
            try {
                return CONSOLE.readLine();
            } catch (IOException ex) {
                return null;
            }
        }

        @Override
        public void handleGameEvent(GameModel gm, String message) {
            System.out.println("[" + name + "] " + message);
        }
    }

    public static void main(String[] args) {
        Game game = new Game();
        game.initialize(Long.parseLong(args[0]));
        for (int i = 1; i < args.length; i++) game.addPlayer(args[i], new ConsoleControl(args[i]));
        if (!game.isReady()) {
            System.out.println("At least " + game.getMinPlayerCount() + " players are needed");
            System.exit(1);
        }
        game.play();
        if (game.isGameOver()) System.out.println("Game over");
    }
}
