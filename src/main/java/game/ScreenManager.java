package game;

import app.save.GameSaveScreen;
import app.save.Persistable;

// Manages application screens and transitions between them
public class ScreenManager {
   	// Game screen
   	Match3Game gameScreen;
   	
   	// Help and information screens
   	HelpScreen helpScreen;
   	HighScoreScreen highScoreScreen;
   	
   	// Menu and navigation screens
   	MainMenu menuScreen;
   	SplashScreen splashScreen;
   	TransitionScreen transitionScreen;
   	ModeScreen modeScreen;
   	
    // Additional screens
   	GameSaveScreen saveScreen;
   	
   	// Reference to the game view
   	GameView view;   	
    
    // Initializes all screens and their navigation relationships
    public ScreenManager(GameView view) {
        this.view = view;
        
        // Create main screens
        this.menuScreen = new MainMenu(view, this);
        this.gameScreen = new Match3Game(view, this);
        this.helpScreen = new HelpScreen(view, this);
        this.highScoreScreen = new HighScoreScreen(view, this);
        this.splashScreen = new SplashScreen(view, this);
        this.transitionScreen = new TransitionScreen(view, this);
        this.modeScreen = new ModeScreen(view, this);
        this.saveScreen = new GameSaveScreen(view, this);
        
        // Set up screen navigation callbacks
        this.saveScreen.setCallback(this.gameScreen);
        // These links are the screens painted behind, or returned to, by each screen.
        this.saveScreen.nextScreen = this.menuScreen;      
        this.menuScreen.nextScreen = this.gameScreen;
        this.highScoreScreen.nextScreen = this.menuScreen;
        this.helpScreen.nextScreen = this.menuScreen;
    }
    
    // Closes splash screen and resets game state
    public void clearSplash(){
    	gameScreen.resetGame();
    	// Dropping the splash frees its images. splashScreen is null afterwards.
    	splashScreen = null;    
    }
    
    // Transitions to game screen
    public void showGame() {
        splashScreen = null;        
        // Music starts before the transition snapshot and the wipe.
        gameScreen.playStartMusic();
        transitionScreen.startTransition(gameScreen);
    }
    
    // Transitions to main menu
    public void showMenu() {    	
    	Navigation.stopSound();
        // The menu is reset before the transition, so the first frame painted behind the wipe
        // already shows the reset menu.
        menuScreen.restart();
        transitionScreen.startTransition(menuScreen);   	
        splashScreen = null;
    }
    
    // Shows the in-game menu
    public void showGameMenu() {
    	Navigation.stopSound();
    	menuScreen.enterGameMode();
        transitionScreen.startTransition(menuScreen);   	
    }
    
    // Shows the save screen for the entity and option; an entity that is not ready with OPTION_NEW is answered directly
    public void showSaveScreen(Persistable entity, int option) {
        // A new-game request on an entity that is not ready is answered at once with
        // onFinished(false, option), and no save screen is shown.
        if(!entity.isReady() && option == Persistable.OPTION_NEW) {
            entity.onFinished(false, option);
            return;
        } else {
            // Option and callback are set before the transition paints the save screen.
            saveScreen.setOption(option);
            saveScreen.setCallback(entity);
            transitionScreen.startTransition(saveScreen);
        }
    }
}
