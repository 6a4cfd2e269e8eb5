/*
 * Paints Swing buttons in a flat style chosen by the simple name of the button's runtime class, or
 * of its superclass when that name matches ST...Button. paint first places text and icon through
 * layout, which fills three shared static rectangles. It then picks a font and the foreground,
 * background and border colors for the button's type and state, and draws shape, text, icon and a
 * focus underline on a copy of the Graphics. The color and size fields are per-instance state that
 * paint and setColor overwrite. paintText reads foregroundColor, so that field must be set before
 * any text is drawn.
 */
package com.st.microxplorer.stobjectsui;

import com.st.microxplorer.customgui.STFonts;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.stobjects.STDiagramButton;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

import org.apache.log4j.Logger;

/**
 * 
 * UI class for STButton. Update to cover all STButton class
 *
 */
public class STButtonUI extends BasicButtonUI {
    
    static final Logger log = Logger.getLogger(STButtonUI.class.getName());

    /**
     * Gap in pixels between the component edge and the painted shape; paint can drop it to 0, and
     * it then stays 0 for later paints of this instance.
     */
    private int inset = 1;
    // GUI control
    private Font buttonFont;
    /**
     * Text color for the current paint; paintText reads it, so paint assigns it before any text is
     * drawn.
     */
    private Color foregroundColor;
    private Color backgroundColor;
    // color variable with default value
    private Color buttonBGColor = STGraphicChart.LightBlue.getColor();
    private Color buttonFGColor = STGraphicChart.WhiteFG.getColor();
    private Color buttonBorderColor = STGraphicChart.LightBlue.getColor();
    private Color buttonBGColorSelected = STGraphicChart.LightBlue70percent.getColor();
    private Color buttonFGColorSelected = STGraphicChart.BlueTypo.getColor();
    private Color buttonBorderColorSelected = STGraphicChart.LightBlue.getColor();
    private Color buttonBGColorRollOver = STGraphicChart.WhiteBG .getColor();
    private Color buttonFGColorRollOver = STGraphicChart.LightBlue.getColor();
    private Color buttonBorderColorRollOver = STGraphicChart.LightBlue.getColor();
    /**
     * setColor never touches the disabled colors; only the icon-only branch of paint replaces
     * them, with the parent's background.
     */
    private Color buttonBGColorDisable = STGraphicChart.VeryLightGray90percent.getColor();
    private Color buttonFGColorDisable = STGraphicChart.LightGray.getColor();
    private Color buttonBorderColorDisable = STGraphicChart.VeryLightGray90percent.getColor();
    // Sizes
    private int borderSize = 2, vArcSize = 0;
    // rectangles
    private static final Rectangle viewRect = new Rectangle();
    private static final Rectangle textRect = new Rectangle();
    private static final Rectangle iconRect = new Rectangle();
                
    /**
     * Each button gets its own instance, so the mutable style fields belong to a single button.
     */
    public static ComponentUI createUI(JComponent c) {
        return new STButtonUI();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.basic.BasicButtonUI#installUI(javax.swing.JComponent)
     */
    public void installUI(JComponent c) {
        super.installUI(c);

        // Turning off content-area filling and border painting leaves only what paint draws; the
        // cast requires the component to be an AbstractButton.
        AbstractButton b = (AbstractButton) c;
        b.setContentAreaFilled(false);
        b.setBorderPainted(false);
        b.setFont(STFonts.getFONT_SMALL_REGULAR());
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.basic.BasicButtonUI#paint(java.awt.Graphics, javax.swing.JComponent)
     */
    public void paint(Graphics g, JComponent c) {
        
        // The runtime class's simple name selects the style; an anonymous subclass has an empty
        // simple name and falls to the default case.
        String buttonType = this.getClassName(c);
        String buttonSuperType = c.getClass().getSuperclass().getSimpleName();
        Boolean iconOnlyButton = false;

        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        buttonFont = b.getFont();
        
        int vWidth = b.getWidth();
        int vHeight = b.getHeight();
        int vButtonHeight = vHeight - inset*2;
        int vButtonWidth = vWidth - inset*2;
        // Buttons under 20 pixels wide or high get square corners and no inset, and these fields
        // keep those values for later paints.
        if (vWidth<20 || vHeight<20) {
        	vArcSize = 0;
        	inset = 0;
        }
        // A button counts as icon-only when it has an icon and its text is null or empty; such
        // buttons later take their colors from the parent.
        if (b.getIcon()!=null) {
	        if (b.getText()==null) {
	        	iconOnlyButton = true;
	        }
	        else if (b.getText().equals("")) {
	        	iconOnlyButton = true;        	
	        }
        }
        // Fills viewRect, textRect and iconRect for this size and font, and returns the text as it
        // will be shown, which layoutCompoundLabel may shorten to fit.
        String text = layout(b, b.getFontMetrics(buttonFont), b.getWidth(), b.getHeight());
        // With the shift offset cleared, paintText adds nothing to the text position, so the text
        // of a pressed button does not move.
        clearTextShiftOffset();

        // Drawing on a copy keeps the antialiasing hint, the 2-pixel round stroke and the colors
        // out of the caller's Graphics; the copy is released at the end of paint.
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Stroke stroke = new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);       
        g2d.setStroke(stroke);
        
        // getting button style
        if (buttonSuperType.matches("ST.*Button")) {
        buttonType = buttonSuperType;
        }
        switch (buttonType) {
        // Tab-like style with no background shape: only text or icon, plus a 3-pixel bar along the
        // bottom edge.
        case "STToggleButton":
            buttonFont = STFonts.getFONT_SMALL_REGULAR();
            foregroundColor = STGraphicChart.BlackTypo.getColor();
            backgroundColor = STGraphicChart.LightBlue.getColor();
            if (model.isEnabled()) {
                // A selected tab gets a light-blue bar and bold text; rollover paints its own bar
                // over the same spot, so a hovered selected tab shows the rollover color.
                if (model.isSelected()) {
                    g2d.setColor(backgroundColor);
                    g2d.fillRect(0, vButtonHeight-3, vButtonWidth, 3);
                    buttonFont = STFonts.getFONT_SMALL_BOLD();
                }
                if (model.isRollover()) {
                    g2d.setColor(STGraphicChart.getBasicButtonRolloverColor());                   
                    g2d.fillRect(0, vButtonHeight-3, vButtonWidth, 3);                   
                }
            } 
            else {
                foregroundColor = STGraphicChart.LightGray.getColor();
            }
            g2d.setFont(buttonFont);

            if (text != null && !text.equals("")) {
                // For HTML text, BasicHTML keeps a View in the client property and that View
                // paints the text; plain text goes through paintText in foregroundColor.
                View v = (View) c.getClientProperty(BasicHTML.propertyKey);
                if (v != null) {
                    v.paint(g2d, textRect);
                } else {
                    this.paintText(g2d, b, textRect, text);
                }
            }
            if (b.getIcon() != null) {
                this.paintIcon(g2d, c, iconRect);
            }
            break;

        // Breadcrumb style: text that changes color on rollover, plus a white chevron at the right
        // edge.
        case "STBreadCrumbButton":
            if (model.isRollover()) {
                foregroundColor = STGraphicChart.LightBlue.getColor();
            }
            else{
            	foregroundColor = STGraphicChart.WhiteFG.getColor();
            }

            // Disabled breadcrumbs use the bold medium font and enabled ones the regular medium
            // font.
            if (!model.isEnabled()) {
                buttonFont = STFonts.getFONT_MEDIUM_BOLD();
            }
            else{
                buttonFont = STFonts.getFONT_MEDIUM_REGULAR();
            }

            g2d.setFont(buttonFont);

            if (text != null && !text.equals("")) {
                View v = (View) c.getClientProperty(BasicHTML.propertyKey);
                if (v != null) {
                    v.paint(g2d, textRect);
                } else {
                    this.paintText(g2d, b, textRect, text);
                }
            }
            g2d.setColor(STGraphicChart.WhiteFG.getColor());
            // Both lines start at the middle of the right edge and go back by half the height, to
            // just above the top and just below the bottom; with vButtonWidth 100 and
            // vButtonHeight 20 they run from (100,10) to (90,-1) and to (90,21).
            g2d.drawLine(vButtonWidth, vButtonHeight/2, vButtonWidth-vButtonHeight/2, -1);
            g2d.drawLine(vButtonWidth, vButtonHeight/2, vButtonWidth-vButtonHeight/2, vButtonHeight+1);
            break;

        case "STArrowButton":
            // An arrow button is a white rounded rectangle with its icon and no text.
            g2d.setColor(STGraphicChart.getWhiteBackgroundColor());
            g2d.fillRoundRect(inset, inset, vButtonWidth, vButtonHeight, vArcSize , vArcSize );
    		if (b.getIcon() != null) {
                paintIcon(g2d, c, iconRect);    			
    		}
            break;
            
        	default:
            // All nine state colors are first reset to the light-blue palette, so overrides from
            // an earlier paint of this instance do not carry over.
            setColor(STGraphicChart.LightBlue.getColor(), STGraphicChart.WhiteFG.getColor(), STGraphicChart.LightBlue.getColor(), STGraphicChart.LightBlue70percent.getColor(), STGraphicChart.WhiteFG.getColor(), STGraphicChart.LightBlue.getColor(), STGraphicChart.LightBlue70percent.getColor(), STGraphicChart.WhiteFG.getColor(), STGraphicChart.LightBlue70percent.getColor());
        	        	
        	// Plain STButton keeps the blue palette whatever its text; other types switch to the
        	// gray palette when their text contains words such as Cancel or Close, or starts with
        	// No.
        	if (!buttonType.equals("STButton")) {
	    		//Dobbiamo marcare alcuni pulsanti come cancel per applicare un colore grigio meno caratterizzante. ToDo potremmo fare in modo migliore invece di controllare cosi' ma ...
	            if ( text!=null && (text.contains("Cancel") || text.startsWith("No") || text.contains("Browse") || text.contains("Don't") || text.contains("Restore") ||
	            							text.contains("Remind") || text.contains("Reset") || text.contains("Close")) ) {
	                setColor(STGraphicChart.LightGray.getColor(),STGraphicChart.WhiteFG.getColor(),STGraphicChart.LightGray.getColor(),
	                			STGraphicChart.VeryLightGray.getColor(),STGraphicChart.WhiteFG.getColor(),STGraphicChart.LightGray.getColor(),
	                			STGraphicChart.VeryLightGray.getColor(),STGraphicChart.WhiteFG.getColor(),STGraphicChart.VeryLightGray.getColor());
	            }
        	}
            // determine custom type of button
            if (buttonType.equals("STDiagramButton")) {
            	// An arc of almost the full height gives pill-shaped ends; the value stays in the
            	// field for later paints.
            	vArcSize = vHeight-2;
            	Color borderColor = ((STDiagramButton)b).getCustomBorderColor();
            	// Without a custom border color the blue palette is kept; with one, that color
            	// becomes the border in all three states, brightened on rollover.
            	if (borderColor==null) {
	                setColor(STGraphicChart.LightBlue.getColor(),STGraphicChart.WhiteFG.getColor(),STGraphicChart.LightBlue.getColor(),
		        			STGraphicChart.LightBlue70percent.getColor(),STGraphicChart.WhiteFG.getColor(),STGraphicChart.LightBlue.getColor(),
		        			STGraphicChart.LightBlue70percent.getColor(),STGraphicChart.WhiteFG.getColor(),STGraphicChart.LightBlue70percent.getColor());            		
            	}
            	else
            	{
	                setColor(STGraphicChart.LightBlue.getColor(),STGraphicChart.WhiteFG.getColor(),borderColor,
		        			STGraphicChart.LightBlue70percent.getColor(),STGraphicChart.WhiteFG.getColor(),borderColor,
		        			STGraphicChart.LightBlue70percent.getColor(),STGraphicChart.WhiteFG.getColor(),borderColor.brighter());            		
            	}
            }
            // determine custom type of button
            if (buttonType.equals("STTopLevelButton")) {
                setColor(STGraphicChart.LightBlue.getColor(),STGraphicChart.WhiteFG.getColor(),STGraphicChart.LightBlue.getColor(),
	        			STGraphicChart.LightBlue70percent.getColor(),STGraphicChart.WhiteFG.getColor(),STGraphicChart.LightBlue.getColor(),
	        			STGraphicChart.LightBlue70percent.getColor(),STGraphicChart.WhiteFG.getColor(),STGraphicChart.LightBlue70percent.getColor());            		
            }
            if (buttonType.equals("STLevelTwoButton")) {
                setColor(STGraphicChart.LightGray.getColor(),STGraphicChart.WhiteFG.getColor(),STGraphicChart.LightGray.getColor(),
	        			STGraphicChart.VeryLightGray.getColor(),STGraphicChart.WhiteFG.getColor(),STGraphicChart.LightGray.getColor(),
	        			STGraphicChart.VeryLightGray.getColor(),STGraphicChart.WhiteFG.getColor(),STGraphicChart.VeryLightGray.getColor());           		
            }
            if (buttonType.equals("STLevelThreeButton")) {
                setColor(STGraphicChart.WhiteBG.getColor(),STGraphicChart.LightBlue.getColor(),STGraphicChart.LightBlue.getColor(),
	        			STGraphicChart.LightBlue70percent.getColor(),STGraphicChart.WhiteFG.getColor(),STGraphicChart.LightBlue.getColor(),
	        			STGraphicChart.LightBlue.getColor(),STGraphicChart.WhiteFG.getColor(),STGraphicChart.LightBlue.getColor());            		
            }
            if (buttonType.equals("STNoHoverButton")) {
            	// With no border ring the fill covers the whole shape; the null borders keep the
            	// earlier border colors, and normal, selected and rollover share the same
            	// light-blue fill.
            	borderSize = 0;
                setColor(STGraphicChart.LightBlue.getColor(),STGraphicChart.WhiteFG.getColor(),null,
	        			STGraphicChart.LightBlue.getColor(),STGraphicChart.WhiteFG.getColor(),null,
	        			STGraphicChart.LightBlue.getColor(),STGraphicChart.WhiteFG.getColor(),null);            		
            }
            if (buttonType.equals("STSquareButton")) {
            	// 1-pixel black border on white with bold black text; on rollover the text and
            	// border turn light gray.
            	borderSize = 1;
            	buttonFont = STFonts.getFONT_SMALL_BOLD();
                setColor(STGraphicChart.WhiteBG.getColor(),STGraphicChart.BlackTypo.getColor(),
                			STGraphicChart.BlackTypo.getColor(),STGraphicChart.WhiteBG.getColor(),
                			STGraphicChart.BlackTypo.getColor(),STGraphicChart.BlackTypo.getColor(),STGraphicChart.WhiteBG.getColor(),
                			STGraphicChart.LightGray.getColor(),STGraphicChart.LightGray.getColor());
            }
            if (buttonType.equals("STClickableArea")) {
                // White in every state with black text; its disabled state is handled separately
                // below.
                setColor(STGraphicChart.WhiteBG.getColor(),STGraphicChart.getBlackFontColor(),STGraphicChart.getWhiteBackgroundColor(),
        		 			  STGraphicChart.WhiteBG.getColor(),STGraphicChart.getBlackFontColor(),STGraphicChart.getWhiteBackgroundColor(),
                 			  STGraphicChart.WhiteBG.getColor(),STGraphicChart.getBlackFontColor(),STGraphicChart.getWhiteBackgroundColor());
            }
            if (buttonType.equals("STMenuButton")) {
            	// No border; selected and rollover invert to a white fill with light-blue text.
            	borderSize = 0;
                setColor(STGraphicChart.LightBlue.getColor(),STGraphicChart.WhiteFG.getColor(),null,
	        			STGraphicChart.WhiteBG.getColor(),STGraphicChart.LightBlue.getColor(),null,
	        			STGraphicChart.WhiteBG.getColor(),STGraphicChart.LightBlue.getColor(),null);            		
            }
            if (buttonType.equals("STSpinnerButton")) {
            	borderSize = 1;
            	inset = 0;
            	// A fully transparent color (alpha 0) in every role, so only the icon or text
            	// shows, painted with no inset.
            	Color parentColor = new Color(0,0,0,0);
                setColor(parentColor,parentColor,parentColor,
	        			parentColor,parentColor,parentColor,
	        			parentColor,parentColor,parentColor);            		
            }
            if (buttonType.equals("STSplitButton")) {
            	borderSize = 1;
            	inset = 0;
            	// One very light gray for fill, text and border in every state, with no inset.
            	Color buttonColor = STGraphicChart.VeryLightGray.getColor();
                setColor(buttonColor,buttonColor,buttonColor,
	        			buttonColor,buttonColor,buttonColor,
	        			buttonColor,buttonColor,buttonColor);            		
            }
            // Icon-only buttons take the parent's background for normal fill, text, border and all
            // disabled colors, so they blend into their container; c.getParent() must not be null
            // here.
            if (iconOnlyButton) {
        		if (!buttonType.equals("STSpinnerButton") && !buttonType.equals("STSplitButton")) {
    	        	borderSize = 1;
    	        	Color parentColor = c.getParent().getBackground();
    	        	buttonBGColorDisable = parentColor;
    	        	buttonFGColorDisable = parentColor;
    	        	buttonBorderColorDisable = parentColor;
    	        	// On a light-blue parent the selected and rollover borders are white; on any
    	        	// other parent they are light blue.
    	        	if (parentColor.equals(STGraphicChart.LightBlue.getColor())) {
    	                setColor(parentColor,parentColor,parentColor,
    		        			STGraphicChart.LightBlueForGenericBoxes.getColor(),parentColor,STGraphicChart.WhiteFG.getColor(),
    		        			parentColor,parentColor,STGraphicChart.WhiteFG.getColor());            		
    	        	}
    	        	else {
    	                setColor(parentColor,parentColor,parentColor,
    	        			STGraphicChart.LightBlueForGenericBoxes.getColor(),parentColor,STGraphicChart.LightBlue.getColor(),
    	        			parentColor,parentColor,STGraphicChart.LightBlue.getColor());            		        		
    	        	}
        		}
            }
            // State colors are applied in order normal, selected, disabled, rollover, so rollover
            // overrides the others when several hold, except on a disabled button.
            Color buttonColor = buttonBGColor;
            Color borderColor = buttonBorderColor;
            foregroundColor = buttonFGColor;
            if (model.isSelected()) {
                foregroundColor = buttonFGColorSelected;
                buttonColor = buttonBGColorSelected;
                borderColor = buttonBorderColorSelected;
            }
            if (!model.isEnabled()) {
        		// A disabled clickable area is drawn on the white background color instead of the
        		// disabled palette.
        		if (buttonType.equals("STClickableArea")) {
        			foregroundColor = buttonFGColorDisable;
        			buttonColor = STGraphicChart.getWhiteBackgroundColor();
        			borderColor = STGraphicChart.getWhiteBackgroundColor();
        		}
        		else {
        			foregroundColor = buttonFGColorDisable;
        			buttonColor = buttonBGColorDisable;
        			borderColor = buttonBorderColorDisable;        		
        		}

            }
            if (model.isRollover() && model.isEnabled()) {
                foregroundColor = buttonFGColorRollOver;
                buttonColor = buttonBGColorRollOver;
                borderColor = buttonBorderColorRollOver;
            }

            
            // With rounded corners the whole component is first filled with the parent's
            // background, so the area outside the arcs matches the container.
            if (vArcSize > 0) {
            	g2d.setColor(c.getParent().getBackground());
                g2d.fillRect(0, 0, vWidth, vHeight);            	
            }
            // The border is drawn first, then the fill inset by borderSize on each side: with
            // inset 1, borderSize 2 and vButtonWidth 100, the border spans x 1 to 101 and the fill
            // x 3 to 99, leaving a 2-pixel ring.
            g2d.setColor(borderColor);
            g2d.fillRoundRect(inset, inset, vButtonWidth, vButtonHeight, vArcSize, vArcSize);
            g2d.setColor(buttonColor);
            g2d.fillRoundRect(inset+borderSize, inset+borderSize, vButtonWidth-2*borderSize, vButtonHeight-2*borderSize, vArcSize, vArcSize);

            g2d.setFont(buttonFont);

            if ( text != null && !text.equals("") ) {
                View v = (View) c.getClientProperty(BasicHTML.propertyKey);
                if (v != null) {
                    v.paint(g2d, textRect);
                } 
                else {
                	this.paintText(g2d, b, textRect, text);
                }
            }

            if (b.getIcon() != null) {
                this.paintIcon(g2d, c, iconRect);
            }

            // The focus underline uses the state's foreground color, dashed one pixel on and one
            // off, along the bottom of textRect.
            g2d.setColor(foregroundColor);
            if (b.isFocusPainted() && b.hasFocus()) {
                // Line under text
                Stroke dashed = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0f, new float[] { 1f, 1f }, 0f);
                g2d.setStroke(dashed);
                g2d.drawLine(textRect.x, textRect.y + textRect.height, textRect.x + textRect.width, textRect.y + textRect.height);
            }
            break;
        } // switch

        g2d.dispose();
    }

    /**
     * Sets viewRect to the component minus its insets and zeroes the text and icon rectangles.
     * SwingUtilities.layoutCompoundLabel then places text and icon inside viewRect by the button's
     * alignment and text-position settings. For a 100-pixel-wide button with left and right insets
     * of 5, viewRect.x is 5 and viewRect.width is 90. The icon-text gap is 0 when there is no
     * text.
     */
    private String layout(final AbstractButton b, FontMetrics fm, int width, int height) {
        Insets i = b.getInsets();
        viewRect.x = i.left;
        viewRect.y = i.top;
        viewRect.width = width - (i.right + viewRect.x);
        viewRect.height = height - (i.bottom + viewRect.y);

        textRect.x = textRect.y = textRect.width = textRect.height = 0;
        iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;

        return SwingUtilities.layoutCompoundLabel(
            b,
            fm,
            b.getText(),
            b.getIcon(),
            b.getVerticalAlignment(),
            b.getHorizontalAlignment(),
            b.getVerticalTextPosition(),
            b.getHorizontalTextPosition(),
            viewRect,
            iconRect,
            textRect,
            b.getText() == null ? 0 : b.getIconTextGap());
    }

    /**
     * Draws the text on a copy of g at textRect's baseline, which is its top plus the font ascent,
     * in foregroundColor. It underlines the displayed mnemonic character, and an index of -1
     * underlines nothing.
     */
    protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
        AbstractButton b = (AbstractButton) c;
        Graphics2D g2d = (Graphics2D) g.create();
        FontMetrics fm = b.getFontMetrics(b.getFont());
        int mnemonicIndex = b.getDisplayedMnemonicIndex();

        g2d.setColor(foregroundColor);
        BasicGraphicsUtils.drawStringUnderlineCharAt(
            g2d,
            text,
            mnemonicIndex,
            textRect.x + getTextShiftOffset(),
            textRect.y + fm.getAscent() + getTextShiftOffset());
        g2d.dispose();
    }

    /**
     * Overload with the BasicButtonUI signature, so calls through the AbstractButton form also get
     * this color handling.
     */
    protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text) {
        this.paintText(g, (JComponent) b, textRect, text);
    }
    
    /**
     * Sets the normal, selected and rollover colors, each as background, foreground, border; a
     * null argument keeps the current value, and the disabled colors are left unchanged.
     */
    public void setColor(Color BGColor, Color FGColor, Color BorderColor, Color BGColorSelected, Color FGColorSelected, Color BorderColorSelected, Color BGColorRollOver, Color FGColorRollOver, Color BorderColorRollOver)
    {
        if (BGColor != null) buttonBGColor = BGColor;
        if (FGColor != null) buttonFGColor = FGColor;
        if (BorderColor != null) buttonBorderColor = BorderColor;
        if (BGColorSelected != null) buttonBGColorSelected = BGColorSelected;
        if (FGColorSelected != null) buttonFGColorSelected = FGColorSelected;
        if (BorderColorSelected != null) buttonBorderColorSelected = BorderColorSelected; 
        if (BGColorRollOver != null) buttonBGColorRollOver = BGColorRollOver;
        if (FGColorRollOver != null) buttonFGColorRollOver = FGColorRollOver; 
        if (BorderColorRollOver != null) buttonBorderColorRollOver = BorderColorRollOver;         
    }
    
    private String getClassName(JComponent component){
    	String classnameStr = component.getClass().getSimpleName();
    	return classnameStr;
    }
}
