package game;

/**
 * Results go into static fields shared by all instances. Every call overwrites both.
 */
public class DifficultySettings{
	public static int steps;
	public static int target;
	
	/**
	 * setDifficulty(int,int)
	 *
	 * Sets steps and target for the given mode and level.
	 *
	 * Mode 0: steps 60, base 15, 20, 24, 27, 30 for levels 1-5.
	 * Mode 1: steps 60, base 20, 25, 30, 32, 35 for levels 1-5.
	 * Mode 2: steps 50, base 20, 25, 29, 32, 35 for levels 1-5.
	 * Above level 5 the base grows by one per level.
	 * target is twice the base; other modes and levels give zero.
	 * 
	 * @param mode The game mode (0, 1 or 2)
	 * @param level The game level
	 */
	public void setDifficulty(int mode, int level){
		// The array starts at zero, so an unknown mode or a level below 1 leaves steps 0 and
		// target 0.
		int [] gameData = new int[2];
		if(mode == 0){
			switch(level){
				case 1:
					gameData[0] = 60;
					gameData[1] = 15;
					break;
					
				case 2:
					gameData[0] = 60;
					gameData[1] = 20;
					break;
					
				case 3:
					gameData[0] = 60;
					gameData[1] = 24;
					break;
					
				case 4:
					gameData[0] = 60;
					gameData[1] = 27;
					break;
					
				case 5:
					gameData[0] = 60;
					gameData[1] = 30;
					break;
				default:
					break;
			}
			// Each level above 5 adds one to the level-5 base. Example: mode 0, level 7 gives base
			// 32 and target 64.
			if(level > 5){
				gameData[0] = 60;
				gameData[1] = 30;
				gameData[1] += level - 5;				
			}
		}else if(mode == 1){
			switch(level){
				case 1:
					gameData[0] = 60;
					gameData[1] = 20;
					break;
					
				case 2:
					gameData[0] = 60;
					gameData[1] = 25;
					break;
					
				case 3:
					gameData[0] = 60;
					gameData[1] = 30;
					break;
					
				case 4:
					gameData[0] = 60;
					gameData[1] = 32;
					break;
					
				case 5:
					gameData[0] = 60;
					gameData[1] = 35;
					break;
				default:
					break;
			}
			if(level > 5){
				gameData[0] = 60;
				gameData[1] = 35;
				gameData[1] += level - 5;				
			}
		}else if(mode == 2){
			switch(level){
				case 1:
					gameData[0] = 50;
					gameData[1] = 20;
					break;
					
				case 2:
					gameData[0] = 50;
					gameData[1] = 25;
					break;
					
				case 3:
					gameData[0] = 50;
					gameData[1] = 29;
					break;
					
				case 4:
					gameData[0] = 50;
					gameData[1] = 32;
					break;
					
				case 5:
					gameData[0] = 50;
					gameData[1] = 35;
					break;
				default:
					break;
			}
			if(level > 5){
				gameData[0] = 50;
				gameData[1] = 35;
				gameData[1] += level - 5;				
			}
		}	
		steps = gameData[0];
		// The target is twice the base. Example: mode 2, level 3 gives base 29 and target 58.
		target = gameData[1] *2;
	}
}
