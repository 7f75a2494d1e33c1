/*
 * Main menu: nine labelled entries in a 3x3 grid inside a framed panel centered on the screen.
 * Arrow keys move the selection across the grid and fire opens the chosen entry. Choosing an
 * enabled entry clears GameState.screens[1], stores the matching request in
 * GameState.state.nextScreen and refreshes the soft-key labels of screens[0]. The back key and a
 * tap on the bottom-left soft key clear screens[1] the same way. Each entry's enabled flag comes
 * from GameState.menuEnabled.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen extends Screen   {    
    private static String menuLabels [] = {   
        ("排行"),
        ("成就"),
        ("挑战"),        
        ("好友"),    
        ("动态"),    
        ("消息"),
        ("逛逛"),
        ("设置"),
        ("分享")
    };
    /**
     * Static but reassigned by every constructor call.
     */
    private static ListItem menuItems [];
    private ListView menu;

    private int menuX, menuY, menuWidth, menuHeight; // 菜单的位置和大小  
    private int menuPadTop = 12, menuPadSide = 4;
    private int menuBottom = 0; // 菜单下边界    
    
    /**
     * Created on the first paintMenu and shared by every later instance.
     */
    private static Image background = null;
    
    public MainMenuScreen()
    {    	                
    	GameState.screens[0].softKeys = new String[] { "返回", "" };    	
        try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    	    	    	    
        initLayout((byte) 5);
    	    	
        contentX = screenX;
        contentY = screenY;
        contentWidth = screenWidth;
        contentHeight = screenHeight;
        
        menuBottom = menuPadTop + menuY;
        
        
        // The panel is 115 high and five sixths of the screen width, centered in the content area.
        // On a 240x320 screen at origin 0, it is 200 wide at x 20 and y 102.
        menuHeight = 115;
        menuWidth = screenWidth * 5 / 6;
        menuX = contentX + (screenWidth - menuWidth) / 2;
        menuY = contentY + (contentHeight - menuHeight) / 2;

        // 创建菜单项    
        menu = new ListView();
        menu.scrollable = false;
        
        // 获取字体
        menuItems = new ListItem[menuLabels.length];
        // Input.screenWidth picks the larger font on screens wider than 200.
        Font font = Input.screenWidth > 200 ? Draw.largeFont : Draw.titleFont;

       
        //菜单字号和间隔
        for (int i = 0; i < menuItems.length; i++) {
        	menuItems[i] = new ListItem(menuLabels[i], font, font.stringWidth(menuLabels[i]));
        	menuItems[i].align = 2;
        	menuItems[i].height = 21;
        	// menuEnabled needs at least nine entries.
        	menuItems[i].enabled = GameState.menuEnabled[i];
            menu.addItem(menuItems[i]);
        }
        
      //菜单位置
        int y = menuBottom;
        
        int columns = 3;
        int padSide = 9;
        int spacing = 12;
        int spaceBetweenRows = 4;
        // Column width is the panel width minus both side paddings, both inner paddings and the
        // two gaps, split three ways. With menuWidth 200 this is (200-8-18-24)/3 = 50.
        int width = (menuWidth - (menuPadSide << 1) - (padSide << 1) -
            spacing * (columns - 1)) / columns;
        
        for (int i = 0; i < menuItems.length; i++) {
        	ListItem item = menuItems[i];
            // x is relative to the menu; for a width of 50, columns sit at 9, 71 and 133.
            item.x = padSide + (i % columns) * (width + spacing);
            item.width = width;
            
            // At i 3 and 6 a new row starts 4 plus the previous item's height lower, so rows are
            // 25 apart.
            if(i%columns==0&&i>0){
            	menuBottom +=spaceBetweenRows + menuItems[i-1].height;
            }
            
            item.y = menuBottom;
        }
        
        // One more row step extends menuBottom past the last row; it is passed as the height in
        // setBounds.
        menuBottom = menuBottom + spaceBetweenRows + menuItems[2].height;

        menu.setBounds(menuX + menuPadSide, menuY + menuPadTop, menuWidth - (menuPadSide << 1), menuBottom);
        menu.bottomY = menuBottom;
        // Index 4 is the center cell of the grid.
        menu.setSelectedIndex(4);
        addItem(menu);

    }
    
    public final void paintMenu(Graphics g) {        
        if (background == null) {
            background = Draw.createImage(0, 5000, screenWidth, screenHeight);
        }
        g.setClip(screenX, screenY, screenWidth, screenHeight);
        g.drawImage(background, screenX, screenY, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xC1D5E0);
        g.fillRect(menuX, menuY, menuWidth, menuHeight);
        Draw.drawBorder(g, 0x2E94D4, 3, menuX, menuY, menuWidth, menuHeight);
        g.setColor(0x000000);
    }
    static void updateBackLabel() {
    	Screen screen = GameState.screens[0];
		// The soft-key labels depend on whether screens[0] is a ChallengeScreen.
		if(GameState.screens[0] instanceof ChallengeScreen) {
			screen.softKeys = new String[] { "菜单", "返回游戏" };
		} else {
			screen.softKeys = new String[] { "菜单", "上一级" };
		}
    }    
    
    public final void updateScreen() {
    	super.updateScreen();
    	// Back clears the second screen slot and relabels the soft keys, skipping the grid
    	// navigation below.
    	if(Input.pressedKey == 99) { // back
    		GameState.screens[1] = null;
    		updateBackLabel();
    		return;
    	}
        switch (Input.pressedKey) {
        case 1: // up
            // The index checks assume the 3x3 grid: up and down move by 3 only within rows 0 to 2,
            // and left and right stop at the column edges 0, 3, 6 and 2, 5, 8.
            if (menu.selectedIndex >= 3) {
                menu.setSelectedIndex(menu.selectedIndex - 3);
            }
            break;
        case 6: // down
            if (menu.selectedIndex < 6) {
                menu.setSelectedIndex(menu.selectedIndex + 3);
            }
            break;
        case 2: // left
            if (menu.selectedIndex != 0 && menu.selectedIndex != 3 && menu.selectedIndex != 6) {
                menu.setSelectedIndex(menu.selectedIndex - 1);
            }
            break;
        case 5: // right
            if (menu.selectedIndex != 2 && menu.selectedIndex != 5 && menu.selectedIndex != 8) {
                menu.setSelectedIndex(menu.selectedIndex + 1);
            }
            break;

        case 8: // fire
            menu.handleKey();
            break;
            
        
        }


    }
  
    public final void onItemEvent(Object source, int code)
    {           	    	    	
        if (source == menu) 
        {        	        	
            ListItem item = (ListItem) menu.selectedItem();
            // A disabled entry does nothing, not even clearing screens[1].
            if (item.enabled) {            	
            	GameState.screens[1] = null;
                // Entries 1 to 9 map to screen requests that do not all match their position:
                // entry 4 gives 5, entry 5 gives 0 and entry 9 gives 10.
                switch (menu.selectedIndex + 1) {
                case 1:
                    GameState.state.nextScreen = 1;
                    break;
                case 2:
                    GameState.state.nextScreen = 2;
                    break;
                case 3:
                    GameState.state.nextScreen = 3;
                    break;
                case 4:
                    GameState.state.nextScreen = 5;
                    break;
                case 5:
                    GameState.state.nextScreen = 0;
                    break;
                case 6:
                    GameState.state.nextScreen = 6;
                    break;            
                case 7:
                    GameState.state.nextScreen = 7;
                    break;
                case 8:
                    GameState.state.nextScreen = 8;
                    break;
                case 9:
                    GameState.state.nextScreen = 10;
                    break;
                }
                updateBackLabel();
            }
        }
 
    }

    public final void paintOverlay(Graphics g) {
    	super.paintOverlay(g);    
    }

    public final void onEnter() {
    	super.onEnter();

       
    }
    public final void onLeave() {
 
    	super.onLeave();
    }
    
    public final void handlePointer() {
    
    	// The hit box is the bottom 25 pixels from the left edge, as wide as the first soft-key
    	// label plus 20.
    	if(Draw.hitTest(Input.pointerX, Input.pointerY, 0, Input.screenHeight - 25, Draw.defaultFont.stringWidth("菜单") + 20, 25)) {
    		GameState.screens[1] = null;
        	updateBackLabel();
        }
            	
}




}
