/*
 * Challenge screen with a start button, win-rate and honor readouts, a two-tab menu bar, and one
 * of two paged lists below them. updateScreen passes key focus down through the button, the menu
 * bar and the active list, and back up when up is released on a list's first row. onItemEvent
 * turns selections into screen requests, GameState calls or page reloads. Page changes run on
 * ChallengeRemoveThread or ChallengeClearThread, which call back into the build methods. Both
 * build methods place their list at yCursor, so yCursor must hold the menu bar's bottom edge once
 * the constructor ends.
 */
package unnamed;

import java.util.Vector;

public final class ChallengeScreen extends Screen{
	
	/**
	 * Page numbers start at 1. Each load overwrites them with the page GameState actually returned
	 * (lastPage).
	 */
	private int page=1;
	private int pageSize=10;
	/**
	 * Total pages and the page actually loaded, both copied from GameState after each load and
	 * handed to Draw.layoutList to build the pager row.
	 */
	private int pageCount;
	private int loadedPage;
	
	private int otherPage = 1;
	private int otherPageSize = 10;
	/**
	 * Stays 0 until the second list is first fetched, which only happens when its tab is first
	 * chosen.
	 */
	private int otherPageCount;
	private int otherLoadedPage;
	
	/**
	 * Vectors of ChallengeInfo in row order; a list's selectedIndex is used directly as an index
	 * into them.
	 */
	private Vector challenges;
	private Vector otherChallenges;
	
	private String winRate = "";
	private  String honorScore = "";	
	
	public ListView challengeList;
	/**
	 * Public so the worker threads can swap and activate the lists; otherChallengeList is null
	 * until the second tab is first chosen.
	 */
	public ListView otherChallengeList;
	private ListItem startButton;	
	private ListView menuBar;
	
	/**
	 * Advanced down the header in the constructor. Example: with contentY 30 and a text height of
	 * 14, it ends at 30+2+21+2+14+2+25 = 96.
	 */
	private  int yCursor;
	
	public ChallengeScreen()
	{
		super();
		super.title = "挑战";
		this.screenType = 2;
		// Indexes 2 and 3 are read, so loadStats must return at least four entries.
		String[] stats = GameState.loadStats();
		winRate = stats[2];
		honorScore = stats[3];
		// Must come before buildChallengeList at the end, which reads challenges, pageCount and
		// loadedPage.
		loadChallenges();
		this.font = Draw.defaultFont;
		yCursor = contentY;
		yCursor += 2;
		startButton = new ListItem("发起挑战",Draw.titleFont,Draw.titleFont.stringWidth("发起挑战"));
		startButton.align = 1;
		startButton.x = contentX + (contentWidth-startButton.width)/2;
		startButton.y = yCursor;
		startButton.height = 21;
		startButton.interactive = false;
		this.addItem(startButton);
		yCursor += startButton.height;
		yCursor += 2;
		TextItem winRateTxt = new TextItem(0, "胜率:" + winRate, Draw.defaultFont);
		TextItem honorTxt = new TextItem(0, "荣誉点数:" + honorScore, Draw.defaultFont);
		winRateTxt.x = contentX + 6;
		winRateTxt.y = yCursor ;
		honorTxt.x =  contentX + contentWidth - honorTxt.width - 6;
		honorTxt.y =  yCursor ;
		this.addItem(winRateTxt);
		this.addItem(honorTxt);
		yCursor +=  winRateTxt.height;
		yCursor += 2;
		// The bar is 25 high, the same 25 added to yCursor below.
		menuBar =createMenuBar("竞技场","查看战果", contentX, yCursor, contentWidth, 25, 6);
		menuBar.active = true;
		menuBar.show();
		yCursor += 25;
		buildChallengeList();
		this.addItem(challengeList);
		startButton.interactive = false;
		// Focus starts on the menu bar; the list only gets keys once down is released there on the
		// first tab.
		challengeList.active = false;
	}		
	
	private void loadChallenges(){
		// lastPageCount and lastPage are shared GameState fields that the other-list load also
		// writes, so they are read right after the call.
		challenges = GameState.loadChallenges(page, pageSize);
		pageCount = GameState.lastPageCount;
		loadedPage = GameState.lastPage;
		page = loadedPage;
	}
	
	public final void updateScreen() {
		super.updateScreen();
		// The else-if chain sends keys to the first focused element in order: start button, menu
		// bar, first list, second list. The button reacts to presses; the others react to
		// releases.
		if(startButton.interactive) {
			switch (Input.pressedKey) {
				case 6: // down
					startButton.interactive = false;
					menuBar.active = true;
					break;
				case 8: // fire
					startButton.handleKey();
					break;
			}
		}
		else if(menuBar.active){
			menuBar.handleKey();
			switch (Input.releasedKey) {
				case 1: // up
					startButton.interactive = true;
					menuBar.active = false;
					break;
				case 6: // down
					if(menuBar.selectedIndex==0){
						startButton.interactive = false;
						menuBar.active = false;
						challengeList.active = true;
						challengeList.show();
					}
					else if(menuBar.selectedIndex==1&&otherChallengeList!=null){
						startButton.interactive = false;
						menuBar.active = false;
						otherChallengeList.active=true;
						otherChallengeList.show();
					}
					break;
			}
		}
		else if(challengeList!=null&&challengeList.active){
			// Up on the first row, or on an empty list, gives focus back to the menu bar and
			// clears the selection so no row stays highlighted.
			if(Input.releasedKey == 1 && (challengeList.selectedIndex==0||challengeList.entries.size()==0)){
				menuBar.active = true;
				challengeList.active=false;
				ItemNode selected = (ItemNode)challengeList.selectedItem();
				selected.cell.active = false;
				challengeList.selectedIndex = -1;
				challengeList.refresh();
				return;
			}
			challengeList.handleKey();
		}
		else if(otherChallengeList!=null&&otherChallengeList.active){
			if(Input.releasedKey == 1 && (otherChallengeList.selectedIndex==0||otherChallengeList.entries.size()==0)){
				menuBar.active = true;
				otherChallengeList.active=false;
				ItemNode selected = (ItemNode)otherChallengeList.selectedItem();
				selected.cell.active = false;
				otherChallengeList.selectedIndex = -1;
				otherChallengeList.refresh();
				return;
			}
			otherChallengeList.handleKey();
		}
	}
	
	
	public final void onItemEvent(Object source,int code) {
		super.onItemEvent(source, code);
		
		if (source == startButton)
		{
			GameState.state.nextScreen=1;
		}
		else if (source ==  menuBar)
		{					
			// Tab 0 rebuilds the first list from the already loaded challenges without refetching.
			if(this.menuBar.selectedIndex== 0){
				items.removeElement(otherChallengeList);
				items.removeElement(challengeList);
				buildChallengeList();
				items.addElement(challengeList);
				challengeList.active = false;
				if(otherChallengeList!=null)otherChallengeList.active = false;
			}
			else if(menuBar.selectedIndex==1){
				// The second list is fetched in the background only on its first selection; later
				// selections rebuild it from the cached otherChallenges.
				if(otherChallengeList == null){
					reloadOtherPage();
				}
				else{
					items.removeElement(challengeList);
					items.removeElement(otherChallengeList);
					buildOtherList();
					items.addElement(otherChallengeList);
					if(challengeList!=null)challengeList.active = false;
					otherChallengeList.active = false;
					otherChallengeList.setSelectedIndex(-1);
				}
			}
		}
		else if (source ==  challengeList)
		{
			TextItem selectedLink = challengeList.selectedItem();						
			// Action 0 is a challenge row and action 1 is the pager row.
			switch(selectedLink.action){						
				case 0:
					ItemNode selected = (ItemNode)challengeList.selectedItem();	
					ChallengeInfo challenge = (ChallengeInfo)challenges.elementAt(challengeList.selectedIndex);
					// cell.action is the index of the chosen text inside the row: 0 for the left
					// text and 1 for the right, in the order buildChallengeList adds them to
					// children.
					if(selected.cell.action==0){
						if (challenge.type==5){
							GameState.levelId = challenge.challengeId;
							GameState.resetLevel();
							GameState.levelName = challenge.levelName;
							Draw.log("....................levelId:"+challenge.levelName);
							GameState.levelSelector.select(challenge.levelName);	
						}
						else if (challenge.type==0){			
							GameState.levelId = challenge.challengeId;
							GameState.resetLevel();
							GameState.levelName = challenge.levelName;
							Draw.log("....................levelId:"+challenge.levelName);
							GameState.levelSelector.select(challenge.levelName);				
						}
					}
					else if(selected.cell.action==1){	
						Draw.log("...............xiang xi ye............");
						if (challenge.type==5){
							Draw.log("this is  challengerType55555555555555555");
							Selection.selectedChallenge=challenge;
							GameState.state.nextScreen=112;
						}
						else if (challenge.type==0){			
							// The entry is removed through GameState, then from the local vector
							// at the same index, so rows and vector entries stay aligned.
							GameState.removeChallenge(challenge.challengeId);		
							challenges.removeElementAt(challengeList.selectedIndex);
							challengeList.reload();
							// When the page empties, it steps back one page, never below 1, then
							// refetches on this thread and refocuses the first row. Removing the
							// last row on page 3 loads page 2; on page 1, page 1 is reloaded.
							if(challenges.size() == 0){
								if(page > 1){
									page--;
								}
								loadChallenges();
								items.removeElement(challengeList);
								buildChallengeList();
								addItem(challengeList);
								challengeList.setSelectedIndex(0);
								challengeList.active = true;
							}
						}
					}
					break;
				case 1:
					ItemNode siblingNode = (ItemNode)selectedLink;
					// -1 means no pager link is chosen, so the event is ignored.
					if(siblingNode.cell.action==-1){
						return;
					}
					TextItem nextLink = (TextItem)siblingNode.cell.children.elementAt(siblingNode.cell.action);
					// The chosen link's text picks the direction: the first label steps back,
					// anything else steps forward. The fetch then runs on ChallengeRemoveThread.
					if(nextLink.text.equals("上一页")){
						Draw.log("...prePage");
						page--;
						reloadPage();
					}
					else{
						Draw.log("...nextPage");
						page++;
						reloadPage();
					}
					break;
			}
		}
		else if (source ==  otherChallengeList)
		{				
			TextItem selectedLink= otherChallengeList.selectedItem();						
			switch(selectedLink.action){
				case 0:
					// Only type 5 rows carry a link in this list, so other types do nothing here.
					ChallengeInfo challenge2 = (ChallengeInfo)otherChallenges.elementAt(otherChallengeList.selectedIndex);
					if (challenge2.type==5){
						Selection.selectedChallenge=challenge2;
						GameState.state.nextScreen=112;
					}
					break;
				case 1:
					ItemNode siblingNode = (ItemNode)selectedLink;
					if(siblingNode.cell.action==-1){
						return;
					}
					TextItem nextLink = (TextItem)siblingNode.cell.children.elementAt(siblingNode.cell.action);
					if(nextLink.text.equals("上一页")){
						Draw.log("...prePage");
						otherPage--;
						reloadOtherPage();
					}
					else{
						Draw.log("...nextPage");
						otherPage++;
						reloadOtherPage();
					}
					break;
			}
		}
	}
	
	public final void buildChallengeList(){
		// A new ScrollList is created on every call, so callers that replace the list remove the
		// old one from items first and add the new one afterwards.
		challengeList = new ScrollList();
		challengeList.setWidth(contentWidth);
		challengeList.circular = true;
		
		challengeList.active = false;
		challengeList.owner = this;
		for (int i = 0; i < challenges.size(); i++) {
			ChallengeInfo challenge = (ChallengeInfo)challenges.elementAt(i);
			ItemNode itemNode = new ItemNode();
			itemNode.width = challengeList.screenWidth;					
			ItemCell itemCell = new ItemCell();
			itemCell.marginX = 5;
			itemCell.marginTop = 2;
			itemCell.marginBottom = 2;
			itemCell.font = Draw.defaultFont;
			itemCell.visible = false;
			itemNode.setCell(itemCell);
			Draw.drawCell(itemCell,challenge.title,itemCell.cellWidth,0);
			Draw.log("challenge.challengerUid"+challenge.challengerUid);
			Draw.log("GameCommunity.user.UID"+GameState.session.userId);
			// Types other than 0 and 5 get only the title, with no links.
			switch(challenge.type){
				case 0:
					TextItem continueTxt;
					TextItem abortTxt;
					// Challenges created by the session user and challenges received get different
					// label pairs. In both cases the pair sits at child indexes 0 and 1, which is
					// all that onItemEvent reads.
					if(challenge.challengerUid.equals(GameState.session.userId)){
						continueTxt = new TextItem(5876190, "继续", itemCell.font);
						abortTxt = new TextItem(5876190, "删除", itemCell.font);	
					}
					else{
						continueTxt = new TextItem(5876190, "应战", itemCell.font);
						abortTxt = new TextItem(5876190, "拒绝", itemCell.font);	
					}
					itemCell.addText(continueTxt);
					continueTxt.x += 6;
					itemCell.addRightText(abortTxt);
					abortTxt.x += 10;
					itemCell.children.addElement(continueTxt);
					itemCell.children.addElement(abortTxt);
					break;
				case 5:
					TextItem join = new TextItem(5876190, "参加", itemCell.font);
					TextItem view = new TextItem(5876190, "查看", itemCell.font);
					itemCell.addText(join);
					join.x += 6;
					itemCell.addRightText(view);
					view.x += 10;
					itemCell.children.addElement(join);
					itemCell.children.addElement(view);
					break;
			}
			itemCell.active = false;
			itemCell.layout(0);
			itemNode.setCell(itemCell);					
			challengeList.addNode(itemNode);
			itemNode.setCell(itemCell);
		}
		
		// An empty page gets one placeholder row instead of a pager. screenWidth/40 is cast to a
		// byte; for example, a width of 240 gives 6.
		if(challenges.size() == 0){
			challengeList.addNode(Draw.createEmptyItem(challengeList.screenWidth,(byte)(screenWidth/40)));
		}
		else{
			Draw.layoutList(challengeList,screenWidth,pageCount,loadedPage);	
		}
		// The height runs from yCursor to 25 past the content height: with contentHeight 260 and
		// yCursor 96, it is 189.
		challengeList.setBounds(contentX, yCursor,contentWidth,contentHeight+25-yCursor);
		challengeList.active = false;
	}
	
	/**
	 * Mirrors buildChallengeList for otherChallenges. Only type 5 rows get a single link, at child
	 * index 0.
	 */
	public final void buildOtherList(){
		otherChallengeList = new ScrollList();
		otherChallengeList.setWidth(contentWidth);
		otherChallengeList.circular = true;
		otherChallengeList.active = false;
		otherChallengeList.owner = this;
		for (int i = 0; i < otherChallenges.size(); i++) {
			ChallengeInfo challenge2 = (ChallengeInfo)otherChallenges.elementAt(i);
			ItemNode itemNode2 = new ItemNode();
			itemNode2.width = challengeList.screenWidth;					
			ItemCell itemCell2 = new ItemCell();
			itemCell2.marginX = 5;
			itemCell2.marginTop = 2;
			itemCell2.marginBottom = 2;
			itemCell2.font = Draw.defaultFont;
			itemCell2.visible = false;
			itemNode2.setCell(itemCell2);
			Draw.drawCell(itemCell2,challenge2.title,itemCell2.cellWidth,0);
			if(challenge2.type==5){
				TextItem view = new TextItem(5876190, "查看", itemCell2.font);
				view.x += 6;
				itemCell2.addText(view);
				itemCell2.children.addElement(view);
			}
			itemCell2.active = false;
			itemCell2.layout(0);
			itemNode2.setCell(itemCell2);					
			otherChallengeList.addNode(itemNode2);
			itemNode2.setCell(itemCell2);
			otherChallengeList.owner = this;	
		}
		if(otherChallenges.size() == 0){
			otherChallengeList.addNode(Draw.createEmptyItem(otherChallengeList.screenWidth,(byte)(screenWidth/40)));
		}
		else{
			Draw.layoutList(otherChallengeList,screenWidth,otherPageCount,otherLoadedPage);
		}
		otherChallengeList.setBounds(contentX, yCursor,contentWidth,contentHeight+25-yCursor);
		otherChallengeList.active = false;
	}
	
	
	private void reloadPage(){
		// beginLoad runs on the calling thread before the worker starts; the worker does the fetch
		// and the list swap.
		GameState.beginLoad();
		new ChallengeRemoveThread(this).start();
	}
	
	private void reloadOtherPage(){
		GameState.beginLoad();
		new ChallengeClearThread(this).start();
	}
	
	public final void resetState() {
		GameState.state.nextScreen=0;
		
	}
	
	/**
	 * Static so the package's worker thread can reach the private loader.
	 */
	static void refreshPage(ChallengeScreen screen) {
		screen.loadChallenges();
	}

	
	/**
	 * Same bookkeeping as loadChallenges, applied to the second list's fields; called from
	 * ChallengeClearThread.
	 */
	static void loadOtherChallenges(ChallengeScreen screen) {
		screen.otherChallenges = GameState.loadOtherChallenges(screen.otherPage, screen.otherPageSize);
		screen.otherPageCount = GameState.lastPageCount;
		screen.otherLoadedPage = GameState.lastPage;
		screen.otherPage = screen.otherLoadedPage;
	}
	
}
