package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

final class CalculatorCanvas extends GameCanvas implements Runnable {

	private Image buttonImage;  // Key bitmap
	private Thread animThread;  // repaint thread, null when stopped
	private int anchorPoint;   // anchor used for all drawing
  //**********************************************************************************************
	private static byte bases[]={
		10, 16, 8, 2
	};
	private static String angleModes[]={"DEG", "RAD", "GRA"};
	private static String baseNames[]={"DEC", "HEX", "OCT", "BIN"};
	private static String dayNames[]={"-SAT-", "-SUN-", "-MON-", "-TUE-", "-WED-", "-THU-", "-FRI-"};
	private static String operatorSymbols[]={"+", "-", "x", "\u00F7"};
	private int baseIndex;          // index into bases
	private int angleIndex;         // angle mode
	private int mainMode;           // key page 0..5
	private static String zeroText="0.";
	private String displayText;     // number shown in the display
	private int entering;           // set once the decimal point was entered
	private int resultShown;        // set if Result is displayed
	private int pendingOp;          // pending normal operator
	private int pendingOp2;         // pending operator with lower precedence
	private int helpPage;           // current help page, 0 if none
	private int memoryActive;       // boolean: Memory != 0
	private Decimal years, interestRate, presentValue, payment; // financial values
	private Decimal operand;
	private Decimal storedOperand;
	private Decimal memory;
	private String errorText;
	private int rightMargin, displayY; // text layout and placement
	private String memoryLabel;     // extra status text
	private String keyLabels[][]={  // names of keys depending of mode
		{"+"," ", " ", "1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", "\u00B1"},
		{"-"," ", " ", "\u00F7", "x\u00B2", "\u221Ax", "x", "x^y", "y\u221Ax", "1/x",
			"nPr", "nCr", "%", "e", "n!"},
		{"DRG", " ", " ", "log", "alog", "E", "ln", "exp", "PI", "sin", "cos",
			"tan", "asn", "acs", "atn"},
		{" ", " ", " ", "[%]", "d2v", "v2d",
			"[n]", "deg", "hms", "[V]", " ", " ", "[P]", "int", "frac"},
		{"M+", " ", " ", "MR", "MC", "M", "Dec", "Hex", "Oct", "Bin", " ", " ", "AND", "OR", "XOR"},
		{" ", " ", " ", "A", "B", "C", "D", "E", "F", " ", " ", " ", ".", " ", " "}
	};
	private byte keyCodes[][]={
		{43, 22, 22, 1, 2, 3, 4, 5, 6, 7, 8, 9, 20, 0, 42},
		{44, 22, 22, 46, 30, 31, 45, 33, 70, 54, 67, 71, 21, 69, 32},
		{58, 22, 22, 34, 52, 68, 35, 55, 53, 36, 37, 38, 39, 40, 41},
		{22, 22, 22, 65, 56, 57, 64, 62, 63, 66, 22, 22, 72, 23, 24},
		{48, 22, 22, 51, 50, 49, 60, 59, 61, 78, 22, 22, 75, 74, 76},
		{22, 22, 22, 73, 73, 73, 73, 73, 73, 74, 75, 76, 20, 22, 42}
	};

	private String helpText[][]={
		{"Mini Scientific Calculator",
		"Provided by Sample Works, contact@sampleworks.example",
			"", "", "", "", "Press UP/DOWN to access func."},
		{"Information:",
			" deg: h.mmss->h.x", " hms: h.x->h.mmss", "", "Press e twice to get e-", "", ""
		},
		{"Date Function:",
		 " d2v: date to value", " v2d: value to date", "", "Date in yyyymmdd format",
		 "Day will be displayed in d2v", "", ""
		},
		{"Financial Function:",
		 " [%] interest", " [n] year", " [V] Present Value", " [P] Payment", "",
		 "Input value other than 0 to set"
		},
		{"[V] or [P] parameter", "Input 0 : [V] or [P] result", "", "Set [V] to get [P] result",
		 "Set [P] to get [V] result", "", ""
		}
	};

	public CalculatorCanvas() {
		// false leaves key events on, so keyPressed and keyRepeated are called.
		super(false);
		anchorPoint=Graphics.TOP|Graphics.LEFT;
		baseIndex=0;
		angleIndex=0;
		mainMode=0; // initial mode display
		displayText=zeroText;
		entering=0;
		resultShown=0;
		pendingOp=0;
		pendingOp2=0;
		helpPage=0;
		memoryActive=0;
		years=new Decimal();
		interestRate=new Decimal();
		presentValue=new Decimal();
		payment=new Decimal();
		operand=new Decimal();
		storedOperand=new Decimal();
		memory=new Decimal();
		errorText=".ERR.";
		rightMargin=5; // right margin of the display
		displayY=50; // top of the number in the display area
		memoryLabel="";
	}

	public final void loadImages() {
		buttonImage=null;
		try {
			buttonImage=Image.createImage("/butt.png");
		} catch(IOException e) {
		}
		drawKeys();
		refreshDisplay();
	}

	public final void stopThread() {
		animThread=null;
	}
   
  //**********************************************************************************************
	public final void backspace() {
		if(helpPage!=0)
			drawHelp(-1);
		else if(mainMode!=0)
			setMode(0);
		else if(resultShown==1) {
			displayText=zeroText;
			resultShown=0;
			pendingOp2=0;
			pendingOp=0;
			refreshDisplay();
			operand.setInt(0);
			storedOperand.setInt(0);
		} else {
			int first;
			int length=displayText.length();
			first=displayText.indexOf('.');
			if(entering==1) {
				// With the text ending in '.', backspace in fraction entry only leaves fraction
				// mode.
				if(first==length-1) {
					entering=0;
					return;
				} else
					displayText=displayText.substring(0, length-1);
			} else {
				if(displayText.compareTo(zeroText)==0)
					return;
				if(first==length-1) // ends with .
				{
					// Removing the last integer digit falls back to "0.". For example, "5." and
					// "-5." both become "0.", while "12." becomes "1.".
					if(length==2||(length==3&&displayText.charAt(0)=='-'))
						displayText=zeroText;
					else
						displayText=displayText.substring(0, length-2)+".";
				} else if(first>0)
					displayText=displayText.substring(0, length-1);
			}
			refreshDisplay();
		}
	}

  //**********************************************************************************************
	final void drawHelp(int dir) // display help for this calculator
	{
		Graphics g;
		int fontHt, y;
		g=getGraphics();
		int wid=getWidth()-7-7;
		int ht=getHeight()-100-8;
		g.setColor(255, 255, 255);
		g.fillRect(6, 99, wid+2, ht+20);
		if(dir<0) {
			helpPage=0;
			drawKeys();
			return;
		}
		// In mode 3 the first help page shown is page 4, the financial one.
		if(mainMode==3&&helpPage==0)
			helpPage=3;
		if(++helpPage>5)
			helpPage=1;
		g.setColor(255, 255, 200);
		g.fillRect(7, 100, wid, ht);
		g.setColor(0, 0, 0);
		g.drawRect(7, 100, wid, ht);
		g.setColor(0, 0, 0);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		y=100;
		fontHt=g.getFont().getHeight();
		y+=5;
		// Every helpText row must hold at least 7 strings, because exactly 7 are drawn.
		for(int i=0; i<7; i++) {
			g.drawString(helpText[helpPage-1][i], 12, y, anchorPoint);
			y+=fontHt;
		}
	} // end drawHelp
  //**********************************************************************************************
	// evaluates the pending operators against the number in the display

	public final Decimal evaluate(int mode) {
		Decimal newResult, savedOperand, temp;
// mode=0: evaluate and return the result
// mode=1: also show the result in the display (Enter key)
// mode=2: evaluate only the pending operator and return its result
		if(helpPage!=0) {
			drawHelp(-1);
			return Decimal.ZERO;
		}
		newResult=new Decimal(displayText, bases[baseIndex]); // pick up number just entered
		savedOperand=new Decimal(operand);
		temp=new Decimal(newResult);
		entering=0;
		switch(pendingOp) {
		case 33: // x^y
			savedOperand.power(newResult);
			newResult.set(savedOperand);
			break;
		case 43: //+
			newResult.add(savedOperand);
			break;
		case 44: //-
			// Subtract then negate gives saved operand minus the display, so 9 - 4 yields 5 rather
			// than -5.
			newResult.subtract(savedOperand);
			newResult.negate();
			break;
		case 45: //x
			newResult.multiply(savedOperand);
			break;
		case 46: // divide
			savedOperand.divide(newResult);
			newResult.set(savedOperand);
			break;
		case 67: // nPr
		case 71: // nCr
			// n-r is formed as saved operand minus display: nPr = n!/(n-r)!, and nCr divides that
			// further by r!, where temp still holds the unmodified r.
			newResult.subtract(savedOperand);
			newResult.negate(); // n-r
			savedOperand.factorial();
			newResult.factorial();
			savedOperand.divide(newResult);
			if(pendingOp==71) {
				temp.factorial();
				savedOperand.divide(temp);
			}
			newResult.set(savedOperand);
			break;
		case 70: // y root x
			savedOperand.root(newResult);
			newResult.set(savedOperand);
			break;
		case 74: // OR
			newResult.or(savedOperand);
			break;
		case 75: // AND
			newResult.and(savedOperand);
			break;
		case 76: // XOR
			newResult.xor(savedOperand);
			break;
		default:
			break;
		}
		// Mode 2 applies only the higher-precedence operator and returns before pendingOp and
		// pendingOp2 are touched.
		if(mode==2)
			return newResult;
		// The lower-precedence operator, if any, becomes the pending one again once the higher one
		// is applied.
		pendingOp=pendingOp2; // we may pick up prior pendingOp
		switch(pendingOp2) {
		case 43: //+
			newResult.add(storedOperand);
			break;
		case 44: //-
			newResult.subtract(storedOperand);
			newResult.negate(); // stored operand minus the result, as case 44 above
			break;
		default:
			break;
		}
		pendingOp2=0;
		storedOperand.setInt(0);
		if(mode==1) { // return: show result
			operand.setInt(0); // clear for next cycle
			pendingOp=0;
			resultShown=1;
			displayText=newResult.toString(bases[baseIndex]);
			refreshDisplay();
			entering=0;
			// After Enter the key page always returns to mode 0.
			setMode(0);
		}
		return newResult;
	} //end evaluate
  //**********************************************************************************************

	private void refreshDisplay() {
		Graphics g=getGraphics();
		String newString=displayText;
		if(baseIndex==0) {
			if(resultShown==1) {
				Decimal newResult=new Decimal(displayText, bases[baseIndex]);
				FormatSpec formatSpec=new FormatSpec();
				formatSpec.radix=bases[baseIndex];
				formatSpec.precision=10;
				formatSpec.style=1;
				newString=newResult.format(formatSpec);
				int len=newString.length();
				// Results are formatted to 10 digits and cut to 16 characters before the zeros are
				// stripped.
				if(len>16)
					newString=newString.substring(0, 16);
				len=newString.length();
				int end=newString.indexOf('e'); // looking for exponent
				int dec=newString.indexOf('.');
				if(dec<0) // no decimal point--must be long integer
					newString=newString+".";
				else {
					int limit;
					if(end>0)
						limit=end;
					else
						limit=len;
					int last=limit;
					// The loop stops at the '.', because that is not '0'. So "3.000" becomes "3."
					// and "1.500e5" becomes "1.5e5", with the exponent kept.
					if(dec<last-1) { // strip trailing zeros of the fraction
						for(; newString.charAt(last-1)=='0'; last--) ;
						if(last<limit) {
							if(end<0)
								newString=newString.substring(0, last);
							else
								newString=newString.substring(0, last)+newString.substring(end);
						}
					}
				}
			} else {
				if(newString.length()>16)
					newString=newString.substring(0, 16);
			}
		} else { // not Decimal
			int i=newString.length();
			if(i>16) {
				// Keeps the rightmost 16 characters, so the low-order digits are the ones shown.
				newString=newString.substring(i-16, i);
				i=16;
			}
			if(newString.charAt(i-1)=='.') // remove '.' in non-Decimal numbers
				newString=newString.substring(0, i-1);
			// Leading zeros are stripped, but at least one character always stays, so zero still
			// shows as "0".
			while(newString.charAt(0)=='0'&&newString.length()>1)
				newString=newString.substring(1); // strip leading zeros from Hex/Oct/Binary numbers
		}
		g.setColor(255, 255, 255);
		g.fillRect(0, displayY, getWidth(), 40);
		// clear previous number
		// Draw the display
		g.setColor(0, 0, 0);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
		g.drawString(newString, getWidth()-rightMargin-g.getFont().stringWidth(newString), displayY, anchorPoint);
		// The operator line is cleared only when no operator is pending.
		if(pendingOp==0)
			drawLine("", 1);
	} // end refreshDisplay

	private void drawKeys() {
		Graphics g=getGraphics();
		String key;
		char keyLetter;
		// Build legend along top of LCD
		if(memoryActive>0) { // M prefixes current memory label
			// memoryLabel is consumed here. It is then reused for the operator line and cleared.
			if(memoryLabel.compareTo("")>0)
				memoryLabel="M  "+memoryLabel;
			else
				memoryLabel="M";
		}
		String topLine=" MODE"+mainMode+"  "+angleModes[angleIndex]+"  "+baseNames[baseIndex]+"  "+memoryLabel;
		showStatus(topLine);
		if(pendingOp>=43&&pendingOp<=46) // Display operator in Status Area
			memoryLabel=" "+operatorSymbols[pendingOp-43];
		else
			memoryLabel="";
		drawLine(memoryLabel, 1); // second status line shows the pending operator
		memoryLabel="";
		// The grid is 5 rows by 3 keys. Index 0..14 selects the letter here, the column in
		// keyLabels, and the column in keyCodes.
		String keyLetters="G R123456789*0#";
		int index=0;
		int i, j;
		int xpos=0, ypos=0;
		int x, y;
		x=7;
		y=100;
		ypos=y; // start displaying keys from upper corner
		int w=(getWidth()-7)/3;  // height, width of each button rectangle
		int h=(getHeight()-100)/5; 
		for(i=0; i<5; i++) {
			xpos=x;
			for(j=0; j<3; j++) {
				g.drawImage(buttonImage, xpos, ypos, anchorPoint);
				g.setColor(255, 255, 255);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
				keyLetter=keyLetters.charAt(index);
				g.drawString(keyLetter+"", xpos+4, ypos, anchorPoint);
				// make mode label
				if(index==2)
					key="OFF"; // key 2 always shows OFF
				else {
					try {
						key=keyLabels[mainMode][index];
					} catch(Exception e) {
						key=" ";
					}
				}
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
				g.drawString(key, 16+xpos+(60-g.getFont().stringWidth(key))/2, ypos-2, anchorPoint);
				xpos+=w;
				index++;
			}     // end display each row of keys
			ypos+=h;
		} // end display all rows
	} // end drawKeys
  //**********************************************************************************************

	private void setMode(int mode) {
		// Up/down only reach modes 0..4. Mode 5, the hex digit page, is entered only through the
		// '.' key in HEX, and 5+1 wraps to 1.
		int newMode=mode%5;
		if(newMode==mainMode)
			return;
		mainMode=newMode;
		drawKeys();
	}

	protected final void keyRepeated(int keyCode) {
		int gameAction=getGameAction(keyCode);
		// Only directional keys auto-repeat.
		switch(gameAction) {
		case GameCanvas.UP: case GameCanvas.DOWN:
		case GameCanvas.LEFT: case GameCanvas.RIGHT:
			keyPressed(keyCode);
		}
	}

	// rounds op to three decimals; op itself is overwritten with the scale 1000
	private static Decimal roundToThousandths(Decimal op, int limit)
	{
		Decimal newOp;
		newOp=new Decimal(op);
		// op is reused as the scale factor, so callers must not rely on its value afterwards. The
		// value is multiplied by 1000, rounded by Decimal.round, then divided by 1000.
		op.setInt(1000);
		newOp.multiply(op);
		newOp.round();
		newOp.divide(op);
		return newOp;
	}

	protected final void keyPressed(int keyCode) {
		byte op0;
		boolean needRefresh;
		Decimal newResult, newOp, temp;
		int length, point;
		int item;
		temp=new Decimal();
		newOp=new Decimal();
		needRefresh=true;
		// Once help is open, every key goes to the help pager. The -3 key opens help from any
		// state.
		if(helpPage!=0||keyCode==-3) { //*************************************************
			if(keyCode==-1) {
				// Going back subtracts 2 because drawHelp then adds 1. From page 1 this gives -1,
				// which wraps to 4 and is then shown as page 5.
				helpPage-=2;
				if(helpPage<0)
					helpPage+=5;
			}
			drawHelp(0);
			return;
		}
		if(keyCode==-1) {
			setMode(mainMode+1);
			return;
		} else if(keyCode==-2) {
			// Adding 5 before subtracting keeps the value non-negative for the modulo in setMode.
			setMode(mainMode+5-1);
			return;
		}
		int index=0; 
		// Keys '1'..'9' map to grid indexes 3..11, '*' to 12, '0' to 13 and '#' to 14. Indexes 1
		// and 2 are never produced here.
		if(keyCode==-10)
			index=0;
		else if(keyCode>=KEY_NUM1&&keyCode<=KEY_NUM9)
			index=keyCode-46;
		else if(keyCode==KEY_STAR)
			index=12;
		else if(keyCode==KEY_NUM0)
			index=13;
		else if(keyCode==KEY_POUND)
			index=14;
		else if(keyCode==-4) {
			evaluate(1);
			return;
		} else {
			showStatus("KEY="+keyCode);
			return;
		}
		if(mainMode==0)
			if(resultShown==1&&index>=3&&index<=13) {
				displayText=zeroText;
				resultShown=0;
			}
		length=displayText.length();
		point=displayText.indexOf('.');
		op0=keyCodes[mainMode][index];
		boolean zeroShown=displayText.compareTo(zeroText)==0;
		if((op0>=0&&op0<=9)||op0==73/*number*/) {
			if(length>=16)
				return;
			// The hex digit code 73 is above 7, so A..F are also rejected in OCT and BIN.
			if((op0>7)&&(baseIndex==2)) // OCT
				return;
			if((op0>1)&&(baseIndex==3)) // Binary
				return;
			if(entering==1) {
				// fraction digits are appended
				displayText=displayText+op0;
			} else { // digits go before the decimal point
				String newString;
				newString=""+op0;
				if(op0==73) { // hex digit A..F
					// Keys '1'..'6' on the mode-5 page select A..F.
					item=keyCode-KEY_NUM1;
					newString="ABCDEF";
					newString=newString.substring(item, item+1);
				}
				if(zeroShown)
					displayText=""+newString+".";
				else { // insert newString before decimal
					if(point==(length-1))
						displayText=displayText.substring(0, length-1)+newString+".";
					else
						displayText=displayText+newString;
				}
			} // end not entering
		} else if(op0==69) { // e key
			int lastIndex;
			char exponentSign;
			int exponentIndex, lastChar;
			exponentIndex=displayText.indexOf('e'); // looking for exponent
			lastIndex=displayText.length()-1;
			// The e key cycles the exponent. It appends "e", then "-", and a further press removes
			// the "-". Once the exponent has digits, it toggles their sign: "1.5e3" becomes
			// "1.5e-3".
			lastChar=displayText.charAt(lastIndex);
			if(exponentIndex<0)
				displayText=displayText+"e";
			else if(lastChar=='e')
				displayText=displayText+"-";
			else if(lastChar=='-')
				displayText=displayText.substring(0, lastIndex);
			else {
				exponentSign=displayText.charAt(exponentIndex+1);
				if(exponentSign=='-')
					displayText=displayText.substring(0, exponentIndex+1)+displayText.substring(exponentIndex+2);
				else
					displayText=displayText.substring(0, exponentIndex+1)+"-"+displayText.substring(exponentIndex+1);
			}
		} else if(op0==42) { // change sign
			if(zeroShown)
				return;
			if(displayText.charAt(0)=='-')
				displayText=displayText.substring(1);
			else
				displayText="-"+displayText;
		} else if(op0==20) {
			// In DEC, '.' only switches to fraction entry. In HEX it flips to the A..F key page
			// and back. Other bases ignore it.
			if(baseIndex==0) { // decimal
				if(entering==0) {
					entering=1;
					return;
				}
			} else if(baseIndex==1) {
				if(mainMode==0) {
					mainMode=5;
					drawKeys();
					return;
				} else
					setMode(0);
			}
			return;
		} else if(op0==58) angleIndex=(angleIndex+1)%3;
		else if(op0==60) {
			if(baseIndex==0)
				return; // Go No further if one base
			newOp.parse(displayText, bases[baseIndex]); // pick up number in current base
			displayText=newOp.toString(10);
			baseIndex=0;
			// Setting resultShown after a base change makes the next digit start a new number.
			resultShown=1;
		} else if(op0==59) {
			if(baseIndex==1)
				return;
			newOp.parse(displayText, bases[baseIndex]); // pick up number in current base
			displayText=newOp.toString(16);
			baseIndex=1;
			resultShown=1;
		} else if(op0==61) {
			if(baseIndex==2)
				return;
			newOp.parse(displayText, bases[baseIndex]); // pick up number in current base
			displayText=newOp.toString(8);
			baseIndex=2;
			resultShown=1;
		} else if(op0==78) {
			if(baseIndex==3)
				return;
			newOp.parse(displayText, bases[baseIndex]); // pick up number in current base
			displayText=newOp.toString(2);
			baseIndex=3;
			resultShown=1;
		} else
			needRefresh=false;
		if(needRefresh) { // entry keys only redraw the display
			// Hex digit entry stays on the mode-5 page so that several digits can be typed in a
			// row.
			if(op0!=73)
				setMode(0);
			refreshDisplay();
			return;
		}
		// function key, so interpret
		resultShown=1;
		newResult=new Decimal(displayText, bases[baseIndex]);
		// Degree arguments are scaled by PI/180 and grad arguments by PI/200. RAD is passed
		// through unchanged.
		if(op0==36||op0==37||op0==38) { // convert trig arguments to radians
			if(angleIndex==0)
				temp.setInt(180);
			else if(angleIndex==2)
				temp.setInt(200);
			if(angleIndex!=1) { // not rad
				newResult.multiply(Decimal.PI);
				newResult.divide(temp);
			}
		}
		switch(op0) {
		case 21: // %
			newResult.multiply(Decimal.HUNDREDTH);
			// With + pending, 10 % on operand 200 gives 0.1*200+200 = 220. With - pending, it
			// gives 200-20 = 180.
			if(pendingOp==43) // + key
			{
				newResult.multiply(operand);
				newResult.add(operand);
				break;
			}
			if(pendingOp==44) { // - key
				newResult.multiply(operand);
				newResult.subtract(operand);
				newResult.negate();
			}
			break;
		case 23: // int
			newResult.integerPart();
			break;
		case 24: // frac
			newResult.fractionPart();
			break;
		case 30: // x^2
			newResult.square();
			break;
		case 31: // sqrt
			newResult.sqrt();
			break;
		case 32: // n!
			newResult.factorial();
			break;
		case 33: // x^y
		case 43: // +
		case 44: // -
		case 45: // *
		case 46: // divide
		case 67: // nPr
		case 70: // y root x
		case 71: // nCr
		case 74: // OR
		case 75: // AND
		case 76: // XOR
			if(mainMode==0&&op0>=43&&op0<=46) // Display operator in Status Area
				drawLine(" "+operatorSymbols[op0-43], 1);
			if(pendingOp==0) {
				operand.set(newResult);
				pendingOp=op0;
				break;
			}
			// + and - collapse both pending levels, because nothing binds more loosely than they
			// do.
			if(op0==43||op0==44) { // +or-
				newResult=evaluate(0);
			} else {
				// A non-additive operator arriving while + or - is pending parks the current
				// operand and operator in storedOperand/pendingOp2. For example, 2 + 3 x leaves
				// storedOperand=2, pendingOp2=+, operand=3 and pendingOp=x. Any other pending
				// operator is evaluated first.
				if(pendingOp2!=0||(pendingOp!=43&&pendingOp!=44))
					newResult=evaluate(2);
				else { // keep the lower precedence operator for later
					storedOperand.set(operand);
					pendingOp2=pendingOp;
				}
			}
			operand.set(newResult);
			pendingOp=op0; // store new pending op
			break;
		case 34: // log
			newResult.log();
			break;
		case 35: // ln
			newResult.ln();
			break;
		case 36: // sin
			newResult.sin();
			break;
		case 37: // cos
			newResult.cos();
			break;
		case 38: // tan
			newResult.tan();
			break;
		case 39: // asin
			newResult.asin();
			break;
		case 40: // acos
			newResult.acos();
			break;
		case 41: // atan
			newResult.atan();
			break;
		case 48: // M+
			memory.add(newResult);
			memoryActive=1;
			break;
		case 49: // M (store)
			memory.set(newResult);
			memoryActive=1;
			break;
		case 50: // MC
			memory.setInt(0);
			memoryActive=0;
			break;
		case 51: // MR
			newResult.set(memory);
			break;
		case 52: // alog
			newResult.antilog();
			break;
		case 53: // PI
			newResult=Decimal.PI;
			break;
		case 54: // 1/x
			newResult.reciprocal();
			break;
		case 55: // exp
			newResult.exp();
			break;
		case 56: // d2v
			temp.setInt(24);
			// d2v scales by 100 before dateToValue and divides by 24 after it. v2d applies the
			// inverse: x24, then valueToDate, then /100.
			newResult.multiply(Decimal.HUNDRED);
			newResult.dateToValue();
			newResult.divide(temp);
			// dayNames index 0 is "-SAT-". The label is one-shot and is shown by the next
			// drawKeys.
			memoryLabel=dayNames[newResult.intValue()%7];
			break;
		case 57: // v2d
			temp.setInt(24);
			newResult.multiply(temp);
			newResult.valueToDate();
			newResult.multiply(Decimal.HUNDREDTH);
			break;
		case 62: // deg: h.mmss to h.x
			temp.set(newResult);
			temp.integerPart(); // hours
			newResult.fractionPart();
			newOp.setInt(10000);
			newResult.multiply(newOp);
			newResult.round(); // mmss
			item=newResult.intValue();
			newResult.setInt(item/100*60+item%100); // in seconds
			newOp.setInt(3600);
			newResult.divide(newOp);
			newResult.add(temp);
			break;
		case 63: // hms: h.x to h.mmss
			{
				item=newResult.intValue(); // hours
				newResult.fractionPart(); // remove hours from number
				temp.setInt(60);
				newResult.multiply(temp); // fraction of hour in minutes
				int minutes=newResult.intValue();
				newResult.multiply(temp); // now in seconds
				int seconds=newResult.intValue();
				seconds=seconds%60;
				// Adding 10000 and dropping the first digit zero-pads minutes and seconds to four
				// digits. For example, 1.5 gives hour 1, 30 minutes and 1800 seconds, which is 0
				// after %60, so the result is "1.3000".
				displayText=Integer.toString(item)+"."+Integer.toString(10000+minutes*100+seconds).substring(1);
				// Clearing resultShown keeps the h.mmss text built above from being overwritten by
				// toString further down.
				resultShown=0;
				break;}
		case 64: // [n] years
			// A display of exactly "0." recalls the stored value. Any other value is stored.
			if(zeroShown)
				newResult.set(years);
			else
				years.set(newResult); // store this value for later
			break;
		case 65: // [%] interest
			if(zeroShown)
				newResult.set(interestRate);
			interestRate.set(newResult);
			break;
		case 66: // [V] present value
			if(zeroShown==false) {
				presentValue.set(newResult);
				break;
			} // here to calculate the present value from the payment
			// Monthly rate is interestRate/12 and months are years*12. The result is payment/rate *
			// ((1+rate)^months - 1) / (1+rate)^months, rounded to three decimals and negated.
			newResult.setInt(12);
			temp.set(interestRate);
			temp.divide(newResult); // rate per month
			newOp.set(years);
			newOp.multiply(newResult); // number of months
			newResult.set(temp);
			newResult.add(Decimal.ONE);
			newResult.power(newOp);
			newResult.subtract(Decimal.ONE);
			newOp.set(payment);
			newOp.divide(temp);
			newOp.multiply(newResult);
			newResult.add(Decimal.ONE); // (1+rate)^months
			newOp.divide(newResult); // present value, the inverse of [P]
			newResult=roundToThousandths(newOp, 1000);
			newResult.negate();
			break;
		case 68: // e
			newResult=Decimal.E;
			break;
		case 72: // [P] payment
			if(zeroShown==false) {
				payment.set(newResult);
				break;
			} // here to calculate the payment from the present value
			// The result is (presentValue/((1+rate)^months - 1) + presentValue) * rate, with the
			// same monthly rate and month count as [V], rounded to three decimals and negated.
			newResult.setInt(12);
			temp.set(interestRate);
			temp.divide(newResult); // rate per month
			newOp.set(years);
			newOp.multiply(newResult); // number of months
			newResult.set(temp);
			newResult.add(Decimal.ONE);
			newResult.power(newOp);
			newResult.subtract(Decimal.ONE);
			newOp.set(presentValue);
			newOp.divide(newResult);
			newOp.add(presentValue);
			newOp.multiply(temp);
			newResult=roundToThousandths(newOp, 1000);
			newResult.negate();
			break;
		default:
			// Keys with no function, such as code 22, end here and only show their code.
			item=op0;
			showStatus("FUNC="+item);
			return;
		}// end switch (op0)
		// Inverse trig results are scaled back by 180/PI or 200/PI.
		if(op0==39||op0==40||op0==41) { // convert trig results from radians
			if(angleIndex==0)
				temp.setInt(180);
			else if(angleIndex==2)
				temp.setInt(200);
			if(angleIndex!=1) {
				newResult.multiply(temp);
				newResult.divide(Decimal.PI);
			}
		}
		if(resultShown==1)
			displayText=newResult.toString(bases[baseIndex]);
		refreshDisplay();
		entering=0;
		resultShown=1;
		setMode(0);
		return;
	} // end keyPressed

	private void showStatus(String s) {
		drawLine(s, 0);
	}
   
  //**********************************************************************************************

	private void drawLine(String s, int line)
	{
		Graphics g=getGraphics();
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		int vSpace=2; // gap between status lines
		int fontHt=g.getFont().getHeight();
		// Line 0 is the status line and line 1 shows the pending operator.
		int top=(fontHt+vSpace)*line;
		g.setColor(255, 255, 255);
		g.fillRect(0, top, getWidth(), fontHt); // erase previous label
		g.setColor(0, 0, 0);
		g.drawString(s, 0, top, anchorPoint);
	}

	// Override this Canvas method.
	public final void paint(Graphics g) {
		super.paint(g); // draws the off-screen buffer; flushGraphics here would call paint again
	}

	// Override this GameCanvas method.
	protected final void showNotify() {
		animThread=new Thread(this);
		animThread.start(); // start running the thread
	}

	// Override this GameCanvas method.
	protected final void hideNotify() {
		animThread=null; // set the thread to null when we are not in focus
	}

	public final void run() {
		getGraphics();
		// Get the current instance of the thread that is running
		Thread currentThread=Thread.currentThread();
		// The loop exits as soon as animThread is replaced or set to null, so hideNotify stops it
		// within about 50 ms.
		while(currentThread==animThread) {
			try {
				if(currentThread==animThread) {
					// Drawing goes to the off-screen buffer from getGraphics, so it appears only
					// when flushed here.
					flushGraphics(); // show whatever you have just drawn
				}
				try {
					Thread.sleep(50L);
				} catch(InterruptedException e) {
				}
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
