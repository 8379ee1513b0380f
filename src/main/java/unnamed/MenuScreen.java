/*
 * Drives the game's menu canvas. A worker thread runs a splash sequence, and a numbered screen
 * state selects what paint draws and how keys behave. Season progress lives in one byte array kept
 * in the record store. Every transition sets screenState and then calls refreshScreen, which
 * resets the list cursor or rewraps text for the new state and forces a repaint; paint and
 * keyPressed then branch on the same state numbers, so a new screen needs cases in all three plus
 * entries in the title and soft-key tables. Season play runs loadData or randomizeAssignments,
 * then resumeGame to start a match, then recordMatchResult to fold the scores into saveData, save
 * it, sort the teams and show the standings.
 */
package unnamed;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;
import com.wildec.basket.GameMIDlet;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class MenuScreen  extends FullCanvas implements Runnable {

  /**
   * Filled once when the class is initialized, so the texts are whatever GameMIDlet.getText
   * returns at that moment. The constructor also puts this same array into menuItems[1], so team
   * indices, team-list rows and the values packed into fixtures all share the range 0..17.
   */
  public static final String[] teamNames={
    lookupText(0),
    lookupText(1),
    lookupText(2),
    lookupText(3),
    lookupText(4),
    lookupText(5),
    lookupText(6),
    lookupText(7),
    lookupText(8),
    lookupText(9),
    lookupText(10),
    lookupText(11),
    lookupText(12),
    lookupText(13),
    lookupText(14),
    lookupText(15),
    lookupText(16),
    lookupText(17)
  };
  /**
   * Static so the choices outlive any one MenuScreen. difficulty and slowerSide are set from the
   * picker lists in states 23 and 24, and refreshScreen reopens those lists with the stored value
   * preselected.
   */
  public static int slowerSide=2,difficulty=0,sortOrder=0, pageIndex=0;
  public static int quarters=4;
  /**
   * Describe the match about to start: homeTeam is the user's team, or in season play the home
   * side of the user's fixture; awayTeam is the opponent, or the away side; opponentKit is
   * drawn or looked up so that it differs from userKit.
   */
  public static int homeTeam=0, awayTeam=1, userKit=0, opponentKit=1;
  /**
   * Zero-based round shown by the fixtures screens (states 19 and 20). LEFT and RIGHT keep it
   * within 0..33, and the heading prints it plus one.
   */
  private int fixtureRound;
  /**
   * While false, paint draws nothing but the background.
   */
  private boolean showBoard=true;
  private Sound melodySound=null;
  private Image backgroundImage;
  private final String dbName="basketdb";
  /**
   * One string array per list screen, chosen by menuIndex: 0 main menu, 1 team list (the empty
   * slot is replaced by teamNames in the constructor), 2 states 3 and 12, 3 in-game options, 4 and
   * 5 the two season menus, 6 options, 7 help topics, 8 states 21 and 32, 9 and 10 the team and
   * rival pickers. Any entry edited by setMenuLabel must contain a space.
   */
  private String[][] menuItems={
      {lookupText(18),lookupText(19),lookupText(20),lookupText(21),lookupText(22),lookupText(23),lookupText(24)},
      new String[0],
      {lookupText(25),lookupText(26)},

      {lookupText(29),lookupText(30),lookupText(31),lookupText(32)},
      {lookupText(33),lookupText(34),lookupText(35)},
      {lookupText(36),lookupText(37),lookupText(38),lookupText(39)},

      {lookupText(40),lookupText(41),lookupText(42)},
      {lookupText(43),lookupText(44), lookupText(45), lookupText(46),
                                     lookupText(48)},

      {lookupText(49),lookupText(50)},

      {lookupText(51),lookupText(52),lookupText(53)},
      {lookupText(54),lookupText(55),lookupText(56)}
  };
  
  /**
   * Row confirmed with the left soft key in state 21 or 32; both states return to their parent
   * menu whichever key was pressed.
   */
  public int playMode=0;
  /**
   * True only while a season record exists. When false, paint grays out main-menu row 3 and the
   * UP/DOWN loops step over it.
   */
  private boolean hasSave=false;
  /**
   * Indexed directly by screenState. Slot 0 (the splash, where paint returns before drawing a
   * title) is null, and the last slot belongs to state 33.
   */
  private final String[] screenTitles={null,
    lookupText(57),
    lookupText(58),
    lookupText(59),
    lookupText(60),
    lookupText(61),
    lookupText(62),
    lookupText(63),
    lookupText(64),
    lookupText(65),
    lookupText(66),
    lookupText(67),
    lookupText(68),
    lookupText(69),
    lookupText(70),
    lookupText(71),
    lookupText(72),
    lookupText(73),
    lookupText(74),
    lookupText(75),
    lookupText(76),
    lookupText(77),
    lookupText(78),
    lookupText(79),
    lookupText(80),
    lookupText(81),
    lookupText(82),
    lookupText(83),
    lookupText(84),
    lookupText(85),
    lookupText(86),
    lookupText(87),
    lookupText(88),
    "Error"
 };
  /**
   * Left and right soft-key labels, indexed by screenState-1 because state 0 never reaches the
   * soft-key drawing; a null entry draws no label on that side. State 1, for example, uses row 0
   * and shows only a left label.
   */
  private final String[][] softKeyLabels={
      {lookupText(89),null},{lookupText(89),lookupText(90)},
      {lookupText(89),lookupText(90)},{lookupText(89),lookupText(90)},{lookupText(89),lookupText(90)},
      {null,lookupText(90)},{null,lookupText(90)},{null,lookupText(90)},
      {lookupText(89),lookupText(90)},{lookupText(89),lookupText(90)},{lookupText(89),lookupText(90)},{lookupText(89),lookupText(90)},
      {lookupText(89),lookupText(90)},{null,lookupText(90)},
          {lookupText(91),null},{lookupText(91),lookupText(92)},{null,lookupText(90)},{lookupText(92),lookupText(90)},
          {null,lookupText(90)},{null,lookupText(90)},
          {lookupText(89),lookupText(90)},{lookupText(89),lookupText(90)},
          {lookupText(89),lookupText(90)},{lookupText(89),lookupText(90)},{lookupText(89),lookupText(90)},
          {null,lookupText(90)},{null,lookupText(90)},{null,lookupText(90)},
          {null,lookupText(90)},{null,lookupText(90)},{null,lookupText(90)},
          {lookupText(89),lookupText(90)},    {null,null}};
  /**
   * Screen states run from 0 (splash) and 1 (main menu) up to 33, one number per screen. paint,
   * refreshScreen, handleSoftKey and keyPressed each dispatch on this value.
   */
  private int screenState=0; // 0 = off, 1 = main menu

  
  private int menuIndex=0; //index of menuItems[] for the current screen
  private final Font boldFont=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
  private final Font plainFont=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  private final int marginX=20,marginY=40; //pixels from border of screen
  /**
   * The box leaves 20 pixels on each side, 40 at the top for the title and 67 at the bottom for
   * the soft-key strip. On a 176x208 canvas this gives a box of 136 by 101 pixels.
   */
  private final int boxWidth=getWidth()-2*marginX,boxHeight=getHeight()-marginY-67;
  /**
   * List metrics start one pixel inside the box border on the left and top. lineHeight is the bold
   * font height plus two pixels of padding and sets the list row spacing.
   */
  private final int listX=marginX+2, listY=marginY+2, listWidth=boxWidth-2, listHeight=boxHeight-2//pixel dimension from inside border of box
      , lineHeight=boldFont.getHeight()+2;
  private final int borderColor=0x000040,boxColor=0xeeffdd, accentColor=0x000080, textColor=0x000000, highlightColor=0xbbbbbb, dimColor=0x707070;
  private int scrollTop=0; //index of topmost visible item in the menu
  private int selection=0; //index of selected item in the whole list
  /**
   * A partly visible last row still counts if at most three pixels are missing. With listHeight 99
   * and lineHeight 15, (99+3)/15 gives 6 rows.
   */
  private int visibleRows=(listHeight+3)/lineHeight; //number of rows visible on screen
  /**
   * Always zero or negative. Text, standings and fixture screens draw every line shifted up by
   * this many pixels; UP moves it one line back toward zero, and DOWN lowers it while content
   * still overflows.
   */
  private int scrollOffset=0; //pixel distance between screen top border and item
  /**
   * Output of wrapText, read by paint and by the DOWN scroll limit. refreshScreen clears it on
   * every state change, and only the text states rebuild it.
   */
  private Vector textLines=null;     // vector of text lines
  public Thread worker;       // splash screen thread

  public  GameMIDlet midlet;

  /**
   * Only slot 0 is read here, as the sound on/off switch; the constructor starts all three slots
   * as true.
   */
  public  static boolean[] soundFlags=new boolean[3];
  // note:
  // Sound is a low-level API; Player is high level API
  public MenuScreen(GameMIDlet midlet) {
    this.midlet=midlet;

    soundFlags[0]=true;
    soundFlags[1]=true;
    soundFlags[2]=true;

    try{
      // set up background image
      backgroundImage=Image.createImage("/img/wildec.png");

      // set up melody
      byte[] tmp=new byte[200];
      // The first stream reads up to 200 bytes into tmp, and the byte count it returns sizes
      // melodyData; a second, fresh stream then reads from the start of the resource into that
      // exactly sized array.
      InputStream in=getClass().getResourceAsStream("/melody.ott");
      byte[] melodyData=new byte[in.read(tmp)];
      in.close();
      in=getClass().getResourceAsStream("/melody.ott");
      in.read(melodyData);
      in.close();
      melodySound=new Sound(melodyData,Sound.FORMAT_TONE);


    } catch(Exception ex){
      // A failure in either resource load skips whatever follows it in this block, leaving that
      // field unset, and construction carries on.
      System.out.println("Exception in MenuScreen(): "+ex);
    }

    // Replaces the empty placeholder so that menuIndex 1 lists the team names.
    menuItems[1]=teamNames;

    // The worker runs run(): the splash sequence, then loading the save and opening the main menu.
    worker = new Thread(this);
    worker.start();

  }


  /**
   * Splits str into textLines, each no wider than listWidth in the bold font. Characters gather in
   * currentWord; at a separator, the word plus that separator joins currentLine if it still fits,
   * otherwise currentLine is emitted and the word starts the next line. A single word wider than
   * the box is never split, and an empty string yields one empty line.
   */
  private void wrapText(String str){
    //wraps the text on spaces and on the characters ,;!?/ and breaks lines on '\n'
    int maxWidth=listWidth;

    String currentLine="";  // current line
    String currentWord="";  // word between separators

    textLines=new Vector();

    for (int k=0; k<str.length(); k++){
      char currentChar=str.charAt(k);
      // A newline ends the line even when it is short. If the pending word no longer fits beside
      // it, the line and the word are emitted as two lines.
      if (currentChar=='\n'){
        if (boldFont.stringWidth(currentLine+currentWord)>maxWidth) {
          textLines.addElement(currentLine);
          textLines.addElement(currentWord);
        } else {
          textLines.addElement(currentLine+currentWord);
        }
        currentLine="";
        currentWord="";
      }
      else if (currentChar==' ' || currentChar==',' || currentChar==';'
               || currentChar=='!' || currentChar=='?' || currentChar=='/'){
        String tmp=currentWord+currentChar;
        // Example: with currentLine "ab " and currentWord "cd", a comma tests "ab cd,". If that
        // fits it becomes the line; otherwise "ab " is emitted and "cd," starts the next line.
        if (boldFont.stringWidth(currentLine+tmp)<=maxWidth ){
          currentLine+=tmp;
        } else {
          textLines.addElement(currentLine);
          currentLine=tmp;
        }
        currentWord="";
      } else {
        currentWord+=currentChar;
      }
    }
    // prints last string
    if (boldFont.stringWidth(currentLine+currentWord)<=maxWidth ){
          textLines.addElement(currentLine+currentWord);
        } else {
          textLines.addElement(currentLine);
          textLines.addElement(currentWord);
        }
  }


  /**
   * Reopens the main menu from outside the menu flow. Unlike the worker path, it also makes this
   * canvas current and restarts the melody when sound is on.
   */
  public void showMainMenu(){
    screenState=1;
    refreshScreen();
    midlet.getDisplay().setCurrent(this);

    if (soundFlags[0]){melodySound.play(3);}
  }

  /**
   * Same as showMainMenu but for any state. refreshScreen runs before the canvas becomes current,
   * so the first paint already shows the new state.
   */
  public void showScreen(int state){
      screenState=state;
      refreshScreen();
    if (soundFlags[0]){melodySound.play(3);}
    midlet.getDisplay().setCurrent(this);
  }

  /**
   * Draws the centred background, then, unless in splash, the box, the title tab, the body for the
   * current state and the two soft-key labels. The body is one of four kinds: a selectable list,
   * wrapped text, the standings table or a round's fixtures.
   */
  public void paint(Graphics g){
    g.setColor(0xffffff);
    g.fillRect(0,0,this.getWidth(),this.getHeight());
    if(backgroundImage!=null){
      g.drawImage(backgroundImage,(this.getWidth()-backgroundImage.getWidth())/2, (this.getHeight()-backgroundImage.getHeight())/2,0);
    }
    // State 0 is the splash, where only the background image shows.
    if (screenState==0 || !showBoard) {return;}

    g.setColor(boxColor);
    g.fillRect(marginX, marginY, boxWidth, boxHeight );
    g.setColor(borderColor);
    g.drawRect(marginX,marginY, boxWidth, boxHeight );

    g.setFont(boldFont);
    g.setColor(0xcccccc);
    // The title tab is a gray box, five pixels wider than the title on each side, centred
    // horizontally and placed five pixels from the top.
    g.fillRect((this.getWidth()-boldFont.stringWidth(screenTitles[screenState]))/2-5,5,
               boldFont.stringWidth(screenTitles[screenState])+10,boldFont.getHeight()+4);
    g.setColor(0);
    g.drawRect((this.getWidth()-boldFont.stringWidth(screenTitles[screenState]))/2-5,5,
               boldFont.stringWidth(screenTitles[screenState])+10,boldFont.getHeight()+4);
    g.setColor(0x400000);
    g.drawString(screenTitles[screenState],(this.getWidth()-boldFont.stringWidth(screenTitles[screenState]))/2, 7, Graphics.TOP | Graphics.LEFT);



    // List states; rows come from menuItems[menuIndex], starting at scrollTop.
    if (screenState==1 || screenState==2 || screenState==3 || screenState==4
        || screenState==5 || screenState==9 || screenState==10 || screenState==11
        || screenState==12 || screenState==13
        || screenState==21 || screenState==22
        || screenState==23 || screenState==24 || screenState==25 || screenState==32){
    // list of items
          int i;
          for (i=scrollTop;
                   i<(scrollTop+visibleRows); i++){
            // Skips window rows that fall past the end of a short list.
            if (menuItems[menuIndex].length>i) {
                // The selected row gets a highlight bar. The user's own team in the opponent list
                // (state 4) and main-menu row 3 without a save are drawn in dimColor instead.
                if (selection==i) {
                    g.setColor(highlightColor);
                    g.fillRect(listX,listY+lineHeight*(i-scrollTop),listWidth,lineHeight);
                    g.setColor(0);
                } else if ((screenState==4 && i==homeTeam) ||
                           (screenState==1 && i==3 && !hasSave)) {
                    //gray out
                    g.setColor(dimColor);
                } else {
                    g.setColor(0);
                }
                g.drawString(menuItems[menuIndex][i],listX+1, listY
                             +lineHeight*(i-scrollTop)+((lineHeight-boldFont.getHeight())/2), Graphics.TOP | Graphics.LEFT);
            }
          }
      
    } else if (screenState==6 || screenState==7 || screenState==8 || screenState==14
               || (screenState>=26 && screenState<=31) || screenState==33){
    // wrapped text lines
      g.setClip(listX,listY,listWidth,listHeight);
          g.setColor(0);
          if (textLines!=null){
            int i;
            for (i=0; i<textLines.size(); i++){
                if (scrollOffset+(i+1)*(boldFont.getHeight()+2)>=0) {
                  if (scrollOffset+(i)*(boldFont.getHeight()+2) >= listHeight) {
                    break;
                  } else {
                    g.drawString((String)textLines.elementAt(i),listX+1, listY
                       +scrollOffset+i*(boldFont.getHeight()+2), Graphics.TOP | Graphics.LEFT);
                  }
                }
            }
          }        
    } else if (screenState==15 || screenState==17){
          // standings of the 18 teams
          g.setClip(listX,listY,listWidth,listHeight);
          g.setColor(0);
          // The heading shows saveData[0], the number of rounds played so far. The four column
          // heads sit 68, 51, 34 and 17 pixels from the right edge, above points, wins, losses and
          // draws.
          g.drawString(lookupText(93)+" "+Integer.toString(saveData[0]),
                         listX+1, listY, Graphics.TOP | Graphics.LEFT);
          //titles
          g.drawString(lookupText(94),listX+listWidth-68, listY+1, Graphics.TOP | Graphics.LEFT);
          g.drawString(lookupText(95),listX+listWidth-51, listY+1, Graphics.TOP | Graphics.LEFT);
          g.drawString(lookupText(96),listX+listWidth-34, listY+1, Graphics.TOP | Graphics.LEFT);
          g.drawString(lookupText(97),listX+listWidth-17, listY+1, Graphics.TOP | Graphics.LEFT);

          g.setFont(plainFont);
          // Clipping below the heading keeps scrolled rows from covering it.
          g.setClip(listX,listY+boldFont.getHeight()+2,listWidth,listHeight-(boldFont.getHeight()+2));
          // Each team takes two plain-font lines in rankOrder: its name, then its figures from
          // saveData offsets 21, 39, 57 and 75. sortRanking must have run before this state is
          // shown.
          for (int i=0; i<18; i++){
            if (scrollOffset+(i+1)*(plainFont.getHeight()+2)*2>=0) {
                  if (scrollOffset+(i)*(plainFont.getHeight()+2)*2 >= listHeight) {
                    break;
                  } else {
                    //team name, then its stats on the next line; the player's team in red
                    if (rankOrder[i]==saveData[1]) {g.setColor(0xff0000);}
                    g.drawString(teamNames[rankOrder[i]],listX+1, listY+boldFont.getHeight()+2
                       +scrollOffset+i*2*(plainFont.getHeight()+2), Graphics.TOP | Graphics.LEFT);
                    g.drawString(Integer.toString(saveData[21+rankOrder[i]]),listX+listWidth-68,
                                                  listY+boldFont.getHeight()+2+scrollOffset
                                                  +(i*2+1)*(plainFont.getHeight()+2), Graphics.TOP | Graphics.LEFT);
                    g.drawString(Integer.toString(saveData[39+rankOrder[i]]),listX+listWidth-51,
                                                  listY+boldFont.getHeight()+2+scrollOffset
                                                  +(i*2+1)*(plainFont.getHeight()+2), Graphics.TOP | Graphics.LEFT);
                    g.drawString(Integer.toString(saveData[57+rankOrder[i]]),listX+listWidth-34,
                                                  listY+boldFont.getHeight()+2+scrollOffset
                                                  +(i*2+1)*(plainFont.getHeight()+2), Graphics.TOP | Graphics.LEFT);
                    g.drawString(Integer.toString(saveData[75+rankOrder[i]]),listX+listWidth-17,
                                                  listY+boldFont.getHeight()+2+scrollOffset
                                                  +(i*2+1)*(plainFont.getHeight()+2), Graphics.TOP | Graphics.LEFT);
                    if (rankOrder[i]==saveData[1]) {g.setColor(0);}
                  }
            }
          }
          g.setFont(boldFont);

    } else if (screenState==19 || screenState==20){
    // matches of the selected round
      g.setClip(listX,listY,listWidth,listHeight);
          // These red pixel columns form small triangles: left- and right-pointing ones at the top
          // corners for changing rounds with LEFT/RIGHT, and upward and downward ones on the right
          // edge beside the scrolling area.
          g.setColor(0xff0000);
          g.fillRect(listX+1, listY+4, 1, 2);
          g.fillRect(listX+2, listY+3, 1, 4);
          g.fillRect(listX+3, listY+2, 1, 6);
          g.fillRect(listX+listWidth-3, listY+4, 1, 2);
          g.fillRect(listX+listWidth-4, listY+3, 1, 4);
          g.fillRect(listX+listWidth-5, listY+2, 1, 6);

          g.fillRect(listX+listWidth-7, listY+12, 6, 1);
          g.fillRect(listX+listWidth-6, listY+11, 4, 1);
          g.fillRect(listX+listWidth-5, listY+10, 2, 1);

          g.fillRect(listX+listWidth-7, listY+listHeight-4, 6, 1);
          g.fillRect(listX+listWidth-6, listY+listHeight-3, 4, 1);
          g.fillRect(listX+listWidth-5, listY+listHeight-2, 2, 1);
          g.setColor(0x0);
          // Rounds are shown one-based.
          g.drawString(lookupText(98)+Integer.toString(fixtureRound+1), listX+7, listY,
                         Graphics.TOP | Graphics.LEFT);
          g.setFont(plainFont);

          g.setClip(listX,listY+boldFont.getHeight()+2,listWidth,listHeight-(boldFont.getHeight()+2));
          // Each fixture takes two lines, "home - " and then the away team. The team indices are
          // the entry's quotient and remainder by 256; for example, 1290 gives 5 and 10.
          for (int i=0; i<fixtures[fixtureRound].length; i++){
            if (scrollOffset+(i+1)*2*(boldFont.getHeight()+2)>=0) {
                  if (scrollOffset+(i)*2*(boldFont.getHeight()+2) >= listHeight) {
                    break;
                  } else {
                    g.drawString(teamNames[fixtures[fixtureRound][i]/256]+" - "
                            ,listX+1, listY+boldFont.getHeight()+2
                           +scrollOffset+i*2*(boldFont.getHeight()+2), Graphics.TOP | Graphics.LEFT);
                    g.drawString(teamNames[(fixtures[fixtureRound][i]%256)],listX+1, listY+boldFont.getHeight()+2
                           +scrollOffset+(2*i+1)*(boldFont.getHeight()+2)-2, Graphics.TOP | Graphics.LEFT);
                  }
            }
          }
          g.setFont(boldFont);


    }

    // Resets the clip so the soft keys below the list area can be drawn.
    g.setClip(0,0,this.getWidth(),this.getHeight());

    // The left label is drawn in a black box at the bottom-left corner with a gray outline and
    // gray text; the right label mirrors it at the bottom-right.
    if (softKeyLabels[screenState-1][0]!=null){
      g.setColor(0x000000);
      g.fillRect(0,this.getHeight()-boldFont.getHeight()-2,1
                 +boldFont.stringWidth(softKeyLabels[screenState-1][0])+3,boldFont.getHeight()+2);
      g.setColor(0xbbbbbb);
      g.drawRect(-1,this.getHeight()-boldFont.getHeight()-2,1
                 +boldFont.stringWidth(softKeyLabels[screenState-1][0])+4,boldFont.getHeight()+3);
      g.drawString(softKeyLabels[screenState-1][0],1, this.getHeight()-boldFont.getHeight(), Graphics.TOP | Graphics.LEFT);
    }
    if (softKeyLabels[screenState-1][1]!=null){
      g.setColor(0x000000);
      g.fillRect(this.getWidth()-boldFont.stringWidth(softKeyLabels[screenState-1][1])-4,this.getHeight()-boldFont.getHeight()-2,1
                 +boldFont.stringWidth(softKeyLabels[screenState-1][1])+3,boldFont.getHeight()+2);
      g.setColor(0xbbbbbb);
      g.drawRect(this.getWidth()-boldFont.stringWidth(softKeyLabels[screenState-1][1])-4,this.getHeight()-boldFont.getHeight()-2,1
                 +boldFont.stringWidth(softKeyLabels[screenState-1][1])+4,boldFont.getHeight()+3);
      g.drawString(softKeyLabels[screenState-1][1],this.getWidth()-boldFont.stringWidth(softKeyLabels[screenState-1][1])-1, this.getHeight()-boldFont.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

  }

  /**
   * Keeps the text up to the first space and replaces the rest with str, so "A B" with "C" becomes
   * "A C". The entry must contain a space: otherwise indexOf returns -1 and substring throws.
   */
  public void setMenuLabel(int menu,int row,String str){
    menuItems[menu][row]=menuItems[menu][row].substring(0,menuItems[menu][row].indexOf(" "))+" "+str;
  }

  /**
   * Resets the view data for the current state: list screens get their menuIndex and a cursor (the
   * top row unless noted), text screens get fresh textLines and scrollOffset 0. It then paints
   * synchronously. A state without a case keeps the previous menuIndex and cursor.
   */
  public void refreshScreen(){
    textLines=null;

    // reset the list or text state for the current screen
      switch (screenState){
          case 1://mainMenu
              scrollTop=0;
              selection=0;
              menuIndex=0;
              break;

          case 2:
          case 11:
              scrollTop=0;
              selection=0;
              menuIndex=1;
                break;

          case 3:
          case 12:
              scrollTop=0;
              selection=0;
              menuIndex=2;
                break;

          case 4:
              scrollTop=0;
                selection=0;
              // Row 0 is not the start when it is the user's own team, matching the UP/DOWN loops
              // that skip that row.
              if(homeTeam==0){selection++;}
              menuIndex=1;
                break;

          case 8:
          case 28:
            wrapText(lookupText(101));
            scrollOffset=0;
            break;
          case 14:
          case 29:
          case 30:
            wrapText(lookupText(102));
            scrollOffset=0;
            break;

          case 5://options
          case 13://options
              scrollTop=0;
                selection=0;
              menuIndex=3;
              // Refreshes the label so it shows the current sound setting every time the screen
              // opens.
              setMenuLabel(3,1,soundFlags[0] ? lookupText(99):lookupText(100)); //sound on/off
                break;

          case 9:
              scrollTop=0;
              selection=0;
              menuIndex=4;
                break;

          case 10:
              scrollTop=0;
              selection=0;
              menuIndex=5;
                break;

          case 27:
            wrapText(lookupText(105));
            scrollOffset=0;
            break;

          case 26:
            wrapText(lookupText(106)+
                     "\n"
                     +lookupText(107));
            scrollOffset=0;
            break;

          case 31:
            wrapText(lookupText(104));
            scrollOffset=0;
            break;

          case 15:
          case 16:
          case 17: // standings
          case 18:
              scrollOffset=0;
            break;
          case 19:
          case 20:
            scrollOffset=0;
            break;
          case 21:
          case 32:
              scrollTop=0;
              selection=0;
              menuIndex=8;
            break;
          case 22:
              scrollTop=0;
              selection=0;
              menuIndex=6;
              setMenuLabel(6,0,soundFlags[0] ? lookupText(99):lookupText(100)); //sound
            break;
          case 23:
              scrollTop=0;
              // The picker opens with the stored choice selected.
              selection=difficulty;
              menuIndex=9;
            break;
          case 24:
              scrollTop=0;
              selection=slowerSide;
              menuIndex=10;
            break;
          case 25:
              scrollTop=0;
              selection=0;
              menuIndex=7;
            break;
          case 33:
            // State 33's text is written here directly rather than looked up.
            wrapText("This version is expired. Please request new version."
                     );
            scrollOffset=0;

            break;
          default:
            break;
      }
    // serviceRepaints blocks until paint has run, so the new state is on screen before the caller
    // continues.
    repaint();
    serviceRepaints();
  }


  /**
   * Splash sequence on the worker thread: the first image for two seconds, the logo for two more,
   * then the save is loaded and the main menu opened. An interrupt or a failed logo load skips the
   * remaining delay, but the load and the menu still follow.
   */
  public void run(){
    if (soundFlags[0]){melodySound.play(3);}
    repaint();
    try{
      Thread.sleep(2000);
      backgroundImage=null;
      backgroundImage=Image.createImage("/img/logo.png");
      repaint();
      Thread.sleep(2000);
    }catch (Exception e) {}
    loadData();
    screenState=1; // mainMenu
    refreshScreen();
  }

  /**
   * Acts on a soft key in the current state: 0 comes from the left key (-6); 1 comes from the
   * right key (-7) and from FIRE. Most screens treat 1 as back, while list screens use the
   * highlighted row to pick the next state.
   */
  public void handleSoftKey(int keyCode){
    switch (screenState){
      case 1://mainMenu
              // Main-menu rows: 0 starts the game in mode 2 straight away, 1 opens the team list
              // for a single match, 2 and 3 open the two season menus, 4 options, 5 help and 6
              // exits.
              if (keyCode==0){
                if (selection==6) {
                  midlet.exit();
                  return;
                }
                if (selection==2) {
                  screenState=9;
                  refreshScreen();
                  break;
                }
                if (selection==3) {
                  screenState=10;
                  refreshScreen();
                  break;
                }
                if (selection==4) {
                  screenState=22;
                  refreshScreen();
                  break;
                }
                if (selection==5) {
                  screenState=25;
                  refreshScreen();
                  break;
                }

                if (selection==1) {
                  screenState=2;
                  refreshScreen();
                  break;
                }

                // Resets the match description to teams 0 and 1 before starting mode 2.
                if (selection==0) {
                  homeTeam=0;
                  userKit=0;
                  awayTeam=1;
                  opponentKit=1;

                  melodySound.stop();
                  GameMIDlet.getGameScreen().startGame(2);
                  midlet.getDisplay().setCurrent(GameMIDlet.getGameScreen());
                }
              }
          break;

      case 2:
              if (keyCode==1){
                screenState=1;
                refreshScreen();
                break;
              } else {
                //parameters for a single match against a random team
                homeTeam=selection;
                userKit=0;
                awayTeam=BasketballGame.random(teamNames.length-1);
                if (awayTeam>=homeTeam){awayTeam++;}
                opponentKit=BasketballGame.random(3);
                if (opponentKit>=userKit){opponentKit++;}

                melodySound.stop();
                GameMIDlet.getGameScreen().startGame(0);
                midlet.display.setCurrent(GameMIDlet.gameScreen);
              }
              break;

      case 13://options
      case 5://options
              // The right key or row 0 returns to the running game, re-applying the game's current
              // state before making it current.
              if (keyCode==1 || (selection==0 && keyCode==0)){ //back to the game
                melodySound.stop();
                GameMIDlet.getGameScreen().setState(GameMIDlet.getGameScreen().getSavedState());
                midlet.getDisplay().setCurrent(GameMIDlet.getGameScreen());
                break;
              }
              if (keyCode==0){
                  if (selection==2) {
                    // The help text depends on where it was opened from: state 5 opens 8 and state
                    // 13 opens 14, and each returns to its own options state.
                    screenState=8+(screenState==5 ? 0:6);
                    refreshScreen();
                    break;
                  }
                  if (selection==1) {
                      soundFlags[0]=!(soundFlags[0]);
                      setMenuLabel(3,1,soundFlags[0] ? lookupText(99):lookupText(100));

                      if (soundFlags[0]){melodySound.play(3);} else {melodySound.stop();}
                    repaint();
                    break;
                  }
                  if (selection==3) { //back to main menu
                    // Puts the game into BasketballGame.menuState before leaving it for the main menu.
                    GameMIDlet.getGameScreen().setState(BasketballGame.menuState);
                    screenState=1;
                    refreshScreen();
                  }
              }
          break;

      case 6:
              if (keyCode==1){ //goto Main Menu
                screenState=1;
                refreshScreen();
              }
          break;
      case 7:
              if (keyCode==1){ //goto Main Menu
                screenState=1;
                refreshScreen();
              }
          break;
      case 8:
              if (keyCode==1){ //back to options
                screenState=5;
                refreshScreen();
              }
          break;

      case 9:
              if (keyCode==1){ //goto Main Menu
                screenState=1;
                refreshScreen();
                break;
              }

              // State 9 rows: 0 picks a team for a new season (state 11), 1 opens list state 21,
              // and 2 shows the fixtures from round one.
              if (selection==0){
                  screenState=11;
                  refreshScreen();
              } else if (selection==1){
                  screenState=21;
                  refreshScreen();
              } else if (selection==2){
                  //fixtures starting from the first round
                  fixtureRound=0;
                  screenState=19;
                  refreshScreen();
              }
            break;

      case 10:
              if (keyCode==1){ //goto Main Menu
                screenState=1;
                refreshScreen();
                break;
              }

              // State 10 is reached only from main-menu row 3, which the cursor skips when hasSave
              // is false, so saveData holds a season here.
              if (selection==0){ //play the next round
                  resumeGame();
              } else if (selection==1){
                  screenState=32;
                  refreshScreen();
              } else if (selection==2){
                  //fixtures starting from the current round
                  fixtureRound=saveData[0];
                  screenState=20;
                  refreshScreen();
              } else if (selection==3){ //standings
                  sortRanking();
                  screenState=17;
                  refreshScreen();
              }
          break;

      case 11://

              if (keyCode==1){
                screenState=9;
                refreshScreen();
                break;
              }
              // Starts a new season: the chosen team is stored, every other team gets a random
              // value, the standings are zeroed, the record is rewritten and the first match
              // begins.
              homeTeam=selection;
              userKit=0;
              randomizeAssignments();
              writeData();
              resumeGame();
            break;

      case 14:
              if (keyCode==1){ //back to options
                screenState=13;
                refreshScreen();
              }
          break;

      case 15:
              if (keyCode==0){
                // After the 34th round, recordMatchResult has already deleted the save, so the
                // season ends here instead of starting another match.
                if(saveData[0]==34) { // all rounds played
                  screenState=1;
                  refreshScreen();
                  break;
                }
                resumeGame();
              }
          break;
      // State 16 continues the season like state 15 on the left key; the right key goes back to
      // 15.
      case 16: 
              if (keyCode==1){
                screenState=15;
                refreshScreen();
                break;
              }
              if(saveData[0]==34) { // all rounds played
                  screenState=1;
                  refreshScreen();
                  break;
                }
                resumeGame();
            break;
      case 17: //standings
        if (keyCode==1){ //back to menu
          screenState=10;
          refreshScreen();
        }
        break;
      // The left key opens the standings; any other key returns to the season menu.
      case 18:
              if (keyCode==0){
                screenState=17;
                refreshScreen();
                break;
              }
            screenState=10;
            refreshScreen();
          break;
      case 19:
      case 20:
              if (keyCode==1){ //back to last screen
                // States 19 and 20 return to 9 and 10, the menus that opened them.
                screenState-=10;
                refreshScreen();
                break;
              }
          break;

      case 21:
              if (keyCode==0){
                // The left key stores the row; either key then goes back to state 9.
                playMode=selection;
              }
                screenState=9;
                refreshScreen();
          break;
      case 22: //options
              if (keyCode==1){ //goto Main Menu
                screenState=1;
                refreshScreen();
                break;
              }
              if (selection==0) {
                  // sound switch
                  soundFlags[0]=!(soundFlags[0]);
                  setMenuLabel(6,0,soundFlags[0] ? lookupText(99):lookupText(100)); //sound on/off
                  if(soundFlags[0]){melodySound.play(3);} else {melodySound.stop();}
                  repaint();
              } else if (selection==1){
                  // difficulty
                  screenState=23;
                  refreshScreen();
              } else if (selection==2){
                  // slower side
                  screenState=24;
                  refreshScreen();
              }

           break;

      case 23: //difficulty
              if (keyCode==0){
                difficulty=selection;
              }
                //return to options
                screenState=22;
                refreshScreen();

          break;
      case 24: //slower side
              if (keyCode==0){
                slowerSide=selection;
              }
                //return to options
                screenState=22;
                refreshScreen();

          break;

      case 25:
              if (keyCode==1){ //goto Main Menu
                screenState=1;
                refreshScreen();
                break;
              }
              // Help rows map to states from 26 on, and state 30 is never opened from here: row 4
              // gives 26+4=30, which is bumped to 31.
              screenState=26+selection;
              if (screenState==30){screenState++;}
              refreshScreen();

            break;

      case 26:
      case 27:
      case 28:
      case 29:
      case 30:
      case 31:
              // Each help text returns to the help list (state 25) on the right key.
              if (keyCode==1){
                screenState=25;
                refreshScreen();
              }
          break;

      case 32:
              if (keyCode==0){
                  playMode=selection;
              }
                screenState=10;
                refreshScreen();
          break;
    }
  }

  /**
   * Translates a key press. The soft keys -6 and -7 go straight to handleSoftKey; other keys
   * become game actions, with 2, 4, 6, 8 and 5 mapped explicitly. UP and DOWN move the list cursor
   * or scroll text, LEFT and RIGHT change the fixtures round, and FIRE acts like the right soft
   * key. Every path except the soft keys ends with a synchronous repaint.
   */
  public void keyPressed(int pomla) {
    if (pomla==-6) {
      handleSoftKey(0);
      return;
    }
    else if (pomla==-7) {
      handleSoftKey(1);
      return;
    }

    int gameAction = -1;
    try {
      // getGameAction throws for codes it does not recognise. gameAction then stays -1 unless one
      // of the numeric mappings below applies.
      gameAction=super.getGameAction(pomla);
    } catch(Exception e) {
      // ignored, numeric keys are mapped below
    }
    
    // Map numeric keys
    if (pomla==KEY_NUM2) gameAction = UP;      // 2 = up
    if (pomla==KEY_NUM4) gameAction = LEFT;    // 4 = left
    if (pomla==KEY_NUM6) gameAction = RIGHT;   // 6 = right
    if (pomla==KEY_NUM8) gameAction = DOWN;    // 8 = down
    if (pomla==KEY_NUM5) gameAction = FIRE;    // 5 = fire
    
    switch (gameAction){
    case UP:
        // The negated set covers the list states, which move the cursor in the else branch; every
        // other state scrolls or steps through the team list below.
        if ( !(screenState==1 || screenState==2 || screenState==3 || screenState==5 || screenState==9 || screenState==10
                || screenState==11 || screenState==12 || screenState==13
                || (screenState>=21 && screenState<=25) || screenState==32)){
          // In state 4 the cursor moves up one row, or two when the row above is the user's team,
          // and stays put when only the user's team is above. Example: with homeTeam 2,
          // selection 3 goes to 1; with homeTeam 0, selection 1 does not move.
          if (screenState==4){
            // skip the player's own team
            if ((selection>0 && selection-1!=homeTeam) || (selection>1 && selection-1==homeTeam)) {
              do {
                if (scrollTop==selection) {scrollTop--;}
                selection--;
              } while (selection==homeTeam);
            }
          } else if (screenState==6 || screenState==7 || screenState==8 || screenState==14
            || screenState==15 || screenState==16 || screenState==17 || screenState==18
                  || screenState==19 || screenState==20 || (screenState>=26 && screenState<=31)){
                      // Scrolls up one bold line until the first line is back at the top.
                      if (scrollOffset<0){
                        scrollOffset+=boldFont.getHeight()+2;
                      }
          }
        } else {
          // Steps up one row, scrolling the window when the selection was its top row. In the main
          // menu without a save it repeats to pass row 3, so 4 goes to 2.
          do {
                if (selection>0) {
                  if (scrollTop==selection) {scrollTop--;}
                  selection--;
                }
          // skip the disabled entry of the main menu
          } while (screenState==1 && selection==3 && !hasSave);
        }

      break;

      case LEFT:
        if ( (screenState==19||screenState==20) ){
                      if (fixtureRound>0) {
                        fixtureRound--;
                      }
        }
        break;
      case RIGHT:
        if ( (screenState==19||screenState==20) ){
                      // Round 33 is the last of the 34 rows in fixtures.
                      if (fixtureRound<33) {
                        fixtureRound++;
                      }
        }
        break;
    case DOWN:
        if ( !(screenState==1 || screenState==2 || screenState==3 || screenState==5 || screenState==9 || screenState==10
                || screenState==11 || screenState==12 || screenState==13
                || (screenState>=21 && screenState<=25) || screenState==32)){
          // Mirror of UP: moves down one row, or two to pass the user's team, but only when that
          // row exists, scrolling once the new row drops below the window.
          if (screenState==4){
            // skip the player's own team
            if ((selection+1<menuItems[menuIndex].length && selection+1!=homeTeam)
                || (selection+2<menuItems[menuIndex].length && selection+1==homeTeam)) {
              do {
                if (scrollTop+visibleRows <= selection+1) {scrollTop++;}
                selection++;
              } while (selection==homeTeam);
            }
          } else if (screenState==6 || screenState==7 || screenState==8 || screenState==14
                  || (screenState>=26 && screenState<=31)){
                      // Scrolls only while the text below the current offset is taller than the
                      // visible area.
                      if (scrollOffset+textLines.size()*(boldFont.getHeight()+2) > listHeight){
                        scrollOffset-=boldFont.getHeight()+2;
                      }
          } else if (screenState==15 || screenState==16 || screenState==17 || screenState==18){
                    // Allows 36 bold-height rows for the 18 teams at two lines each, measured
                    // against the area under the heading.
                    if (scrollOffset + 36*(boldFont.getHeight()+2) > (listHeight-boldFont.getHeight()-2) ){
                      scrollOffset-=boldFont.getHeight()+2;
                    }
          } else if (screenState==19 || screenState==20){
                    // Allows 18 rows for nine fixtures at two lines each.
                    if (scrollOffset + 18*(boldFont.getHeight()+2) > (listHeight-boldFont.getHeight()-2) ){
                          scrollOffset-=boldFont.getHeight()+2;
                    }
          }
        } else {
          // Moves down one row if one exists, scrolling once the new row would pass the bottom of
          // the window. Example: with scrollTop 0 and visibleRows 6, moving from row 5 to row 6
          // sets scrollTop to 1.
          do {
                if (selection+1<menuItems[menuIndex].length) {
                    if (scrollTop+visibleRows <= selection+1) {scrollTop++;}
                    selection++;
                }
          // skip the disabled entry of the main menu
          } while (screenState==1 && selection==3 && !hasSave);
        }
        break;
    case FIRE:
      // FIRE is handled exactly like the right soft key.
      handleSoftKey(1);
      break;

    }
    
    
    repaint();
    serviceRepaints();

  }


  /**
   * Static so that the static initializer of teamNames can call it.
   */
  private static String lookupText(int lookupCode) {
    return GameMIDlet.getString(lookupCode);
  }

  /**
   * Loads the season record into saveData, replacing the array with whatever the first enumerated
   * record holds. hasSave becomes true only when a record exists; errors are logged and leave it
   * false.
   */
  public void loadData() {
    hasSave=false;

    try{
       RecordStore recordStore=RecordStore.openRecordStore("controcampo",true);
       if (recordStore.getNumRecords()>0) {
          saveData=recordStore.enumerateRecords(null, null, false).nextRecord();
          hasSave=true; //has save
       }

       recordStore.closeRecordStore();

    } catch(Exception ex){
      BasketballGame.log("Exception in loadData()"+ex);
      ex.printStackTrace();
    }
  }

  /**
   * Deletes the whole store first so that it holds exactly one record afterwards. A failed delete,
   * as when no store exists yet, is logged and the write still goes ahead.
   */
  public void writeData() {
    try{
      RecordStore.deleteRecordStore("controcampo");
    } catch(Exception ex){
      BasketballGame.log("Exception in writeData()-deleteRecordStore"+ex);
      ex.printStackTrace();
    }
    try{
       //new store
       RecordStore recordStore=RecordStore.openRecordStore("controcampo",true);
       recordStore.addRecord(saveData, 0, saveData.length);

       recordStore.closeRecordStore();

    }catch (Exception ex){
      BasketballGame.log("Exception in writeData()-openRecordStore"+ex);
      ex.printStackTrace();
    }

    hasSave=true;
  }

  /**
   * Sets up saveData for a new season: the round counter is 0, the user's team goes in [1], and
   * userKit goes in [2] and in [3+team]. Every other team gets a random value different from
   * userKit, and all standings from index 21 on are cleared. Example: with userKit 1, a
   * draw of 1 becomes 2 and a draw of 0 stays 0.
   */
  public void randomizeAssignments() {
    saveData[0]=0; // curr. day
    saveData[1]=(byte)homeTeam;

    saveData[2]=(byte)userKit;
    for (int i=0; i<18; i++) {
      if (i==homeTeam) {
        saveData[3+i]=(byte)userKit;
      } else {
        // random value that differs from userKit
        saveData[3+i]=(byte)BasketballGame.random(3);
        if (saveData[3+i]>=userKit){saveData[3+i]++;}
      }
    }

    for (int i=21; i<saveData.length; i++) {

        saveData[i]=0;
    }
  }

  /**
   * Finds the user's fixture in round saveData[0] and fills in the match description. homeTeam
   * always gets the home side and awayTeam the away side, whichever of them is the user, and
   * opponentKit gets the [3+team] value of the user's opponent. saveData[0] must be below 34 to
   * index fixtures.
   */
  public void resumeGame() {
      userKit=saveData[2];
      // find the player's match in the current round
      for (int j=0;j<fixtures[saveData[0]].length;j++) {
        if ((fixtures[saveData[0]][j]/256)==saveData[1]){
          homeTeam=(fixtures[saveData[0]][j]/256);
          awayTeam=(fixtures[saveData[0]][j]%256);
          opponentKit=(saveData[3+(fixtures[saveData[0]][j]%256)]);
        } else if ((fixtures[saveData[0]][j]%256)==saveData[1]){
          homeTeam=(fixtures[saveData[0]][j]/256);
          awayTeam=(fixtures[saveData[0]][j]%256);
          opponentKit=(saveData[3+(fixtures[saveData[0]][j]/256)]);
        }
      }
      GameMIDlet.getGameScreen().startGame(1); //game
      melodySound.stop();
      midlet.getDisplay().setCurrent(GameMIDlet.getGameScreen());
      
  }

  /**
   * Folds one round into the standings. pa is the user's team's score and pb its opponent's: when
   * the user is at home (saveData[1]==homeTeam), pa goes to homeTeam, otherwise to
   * awayTeam. All other teams get random scores first.
   */
  public void recordMatchResult(int pa,int pb){
    int[] score=new int[18];

    // random scores for the other matches
    for (int i=0;i<18;i++) {
      score[i]=BasketballGame.random(4)+(BasketballGame.random(4)==0?1:0);
    }
    // the player's match takes the given scores
    if (saveData[1]==homeTeam) {
      score[homeTeam]=pa;
      score[awayTeam]=pb;
    } else {
      score[homeTeam]=pb;
      score[awayTeam]=pa;
    }

    //update save data
    for (int i=0;i<fixtures[saveData[0]].length;i++) {
      int home=fixtures[saveData[0]][i]/256;
      int away=fixtures[saveData[0]][i]%256;


      if (score[home]>score[away]) {
          saveData[39+home]++;
          saveData[57+away]++;
          saveData[21+home]+=3; // points+=3
        } else if (score[home]<score[away]) {
          saveData[57+home]++;
          saveData[39+away]++;
          saveData[21+away]+=3;
        } else { // draw
              saveData[75+home]++;
              saveData[75+away]++;
              saveData[21+home]+=1;
              saveData[21+away]+=1;
        }
        saveData[93+home]+=score[home];
        saveData[93+away]+=score[away];
        saveData[111+home]+=score[away];
        saveData[111+away]+=score[home];
    }
    // Counts the round as played before deciding whether to save or end the season.
    saveData[0]++;

    //write data
    if (saveData[0]==34) { //all rounds played
      try{
        hasSave=false;
        RecordStore.deleteRecordStore("controcampo");
      } catch(Exception ex){
        BasketballGame.log("Exception in recordMatchResult - deleteRecordStore");
        ex.printStackTrace();
      }
    } else { //save
      writeData();
    }

    // Sorts before switching to the standings state, which paint draws in rankOrder.
    sortRanking();

    screenState=15;
    refreshScreen();
    
    if (soundFlags[0]){melodySound.play(3);}
    midlet.getDisplay().setCurrent(this);
  }
  
  /**
   * Orders team indices by points, highest first, swapping whenever a later position has more
   * points. Teams with equal points are not swapped, so their order depends on earlier swaps.
   * Example: points 3, 7 and 5 for teams 0, 1 and 2 give the order 1, 2, 0.
   */
  public void sortRanking(){
    for (int i = 0; i < 18; i++)
      rankOrder[i] = i;
    
    for (int i = 0; i < 17; i++) {
      for (int j = i + 1; j < 18; j++) {
        if (saveData[21 + rankOrder[i]] < saveData[21 + rankOrder[j]]) {
          int temp = rankOrder[i];
          rankOrder[i] = rankOrder[j];
          rankOrder[j] = temp;
        }
      }
    }
  }
  
  // team indices sorted by points
  public int[] rankOrder = new int[18];
  /**
   * The season record is 129 bytes: [0] rounds played, [1] the user's team, [2] userKit and
   * [3..20] one value per team. After these come six 18-entry blocks starting at 21, 39, 57, 75,
   * 93 and 111, holding points, wins, losses, draws, goals scored and goals conceded.
   */
  public static byte[] saveData=new byte[129];
  // each entry is home*256+away
  private static final short[][] fixtures={
    {2307,14,3329,1041,1291,3848,4098,1548,1802},
    {2566,2831,3085,263,2057,512,772,3600,4357},
    {2314,11,3336,1038,1292,3857,4097,1539,1794},
    {2575,2822,3088,256,2053,516,775,3597,4361},
        
    {2306,3,3338,2060,1031,1294,3841,4107,1553},
    {2308,2571,3087,3334,264,526,773,1792,4368},
    {2828,4,266,2065,518,1289,3587,3853,4103},
    {2319,3073,3330,1040,776,1280,1550,1803,4362},
    {2572,2829,9,273,2052,517,3591,3846,4099},
    {2315,2574,3074,3344,1029,783,1537,1800,4352},
        
    {2833,13,2058,515,1025,1286,3596,3847,4105},
    {2318,2563,3089,3332,267,3842,4096,1544,1797},
    {2824,10,513,1030,780,1296,3599,1801,4365},
    {2565,2830,3076,3331,265,2050,3840,1552,4359},
    {2317,12,522,1035,785,1281,3592,4111,1798},
    {2564,2818,3081,3335,259,2064,3845,1536,4366},
    {2310,8,529,1039,779,1293,3585,4106,1804},
    {2567,2821,3078,269,2063,528,777,3584,4356},
    {2312,2,3340,1027,1297,3851,4110,1546,1793},
    {2569,2816,3077,272,2061,519,774,3588,4367},
    {2321,1,3342,1026,1288,3850,4108,1547,1795},
    {2573,2832,3080,271,521,768,3589,1796,4358},
    {2826,7,2049,1033,1283,3586,3852,4113,1549},
    {2309,2561,3083,3343,1024,782,1538,1808,4360},
    {2577,2823,5,268,2051,525,3590,3849,4100},
    {2304,3082,3339,1032,784,1282,1551,1806,4353},
    {2825,17,262,2055,524,1284,3594,3843,4109},
    {2320,2568,3086,3328,260,770,1541,1807,4363},
    {2817,16,2054,527,1037,778,1287,3593,4364},
    {2311,2560,3075,3345,258,2059,3854,4101,1540},
    {2305,15,520,1036,781,1290,3595,4102,1809},
    {2562,2820,3072,3337,261,2062,3856,1543,4355},
    {2316,6,523,1034,769,1295,3601,4104,1805},
    {2576,2819,3079,3333,270,2048,3844,1545,4354}
  };

}
