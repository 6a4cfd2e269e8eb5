/*
 * Shows a modal About dialog whose panel animates three translucent cube images and fades in a
 * line of text, and resolves the application version from Maven pom.properties. The constructor
 * lays out the panel, a Close button and a hidden text pane with absolute bounds. A worker thread
 * in the inner panel updates positions and transparency every 100 ms while the dialog's
 * iAboutVisible flag is 1; dispose() clears that flag. A click in a fixed zone opens a web page,
 * and a mouse release in the top-left corner toggles the text pane, which also pauses the
 * animation.
 */
package com.st.microxplorer.maingui;

import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;
import com.st.microxplorer.plugin.PluginViewConstants;
import com.st.microxplorer.util.MXGuiUtils;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class About extends JDialog implements PluginViewConstants, ActionListener {

	static final Logger log = Logger.getLogger(About.class.getName());
	
	 private static final long serialVersionUID = 1L;
	 
	 private JButton b_ok=null;
	 
	 private JEditorPane m_clUpdateHtmlEditor;
	  
	 private AboutAnimation animation=null;
	 
	 private IMainframe m_clParentFrame = null;
	 
	 /**
	  * Worker loop flag: 1 while the dialog is open, set to 0 by dispose().
	  */
	 private int iAboutVisible = 1; 
	 
	 /**
	  * Cached version with any "-RC..." suffix stripped; filled by setVersion(), which the
	  * constructor calls again on each new dialog.
	  */
	 private static String versionNumber = null;
	 
	 private final BufferedImage STCube = IconsList.STCube.getImage();
   private final String cubeUrl = "https://www.vendor.example/cubemx";
   
   /**
    * Content-pane coordinates covering the drawn URL line: the panel sits at (10,10) and draws the
    * URL at x = Xmait-200 = 80 and baseline y = Ymait+20 = 180, which is pane x 90 and y 190. If
    * resizeInt(240.0) returns 240, the zone spans x 90..330 and y 170..190.
    */
   private boolean isInClickableZone(MouseEvent evt) {
     int x = evt.getX(),y = evt.getY();
     if (x >= 90 && x <= (90+STGuiConst.resizeInt(240.0)) && y >= 170 && y <= 190) {
        return true;
     }
     return false;
   }

	 /**
	  * Sets everything up before setVisible(true). Because the dialog is modal, that call returns
	  * only once the dialog is closed.
	  */
	 public About(IMainframe frame) {
		 super(frame.getRootFrame(), "About", true);
		 m_clParentFrame = frame;
     setVersion();
     
     MouseListener l = new MouseAdapter() {
       @Override
       public void mousePressed(MouseEvent e) {
          if (isInClickableZone(e)) {
             try {
               Desktop.getDesktop().browse(new URI(cubeUrl));
             } catch (URISyntaxException | IOException e1) {}
          }
       }

       @Override
       public void mouseReleased(MouseEvent e) {
          // A release within 10 px of the pane's top-left corner shows or hides the info pane.
          // While the pane is visible, run() skips all movement and repainting.
          if (e.getX() <= 10 && e.getY() < 10) {
            m_clUpdateHtmlEditor.setVisible(!m_clUpdateHtmlEditor.isVisible());
          }
       }
     };
     
     MouseMotionListener ml = new MouseMotionListener() {
       @Override
       public void mouseDragged(MouseEvent e) {
       }
       @Override
       public void mouseMoved(MouseEvent e) {
          if (isInClickableZone(e)) {
             // The cursor is set on the animation panel because that panel covers the hit zone.
             animation.setCursor(new Cursor(Cursor.HAND_CURSOR));
          } else {
             animation.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
          }
       }
     };
     setIconImage(MXGuiUtils.getApplicationIcon());
		 setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		 setPreferredSize(new Dimension(600, 400));
		 Container clPane = getContentPane();	 
		 // The AboutAnimation constructor already starts its worker thread.
		 animation = new AboutAnimation(570, 310);
		 clPane.addMouseListener(l);
		 clPane.addMouseMotionListener(ml);
		 // With a null layout, each child is placed only by its own setBounds.
		 clPane.setLayout(null);	 
		 clPane.add(animation);		 
		 b_ok=new JButton("Close");
		 b_ok.setBounds(250, 330, 100, 30);
		 b_ok.addActionListener(this);
		 clPane.add(b_ok);
		 // A 570x100 request gives a 510x40 pane at (40,40), drawn over the animation.
		 createCreditView(clPane, 570, 100);
		 // Index 0 (the editor pane) is painted above index 1, so the pane hides the animation
		 // where they overlap.
		 clPane.setComponentZOrder(animation, 1);		 
		 pack();
		 setLocationRelativeTo(frame.getRootFrame());
		 setResizable(false);
		 setVisible(true);
		 animation.action();
	 }
   
   /**
    * Provides the application version.
    * 
    */
   public static String getVersion(){      
      // The first call loads and caches the version; later calls reuse it.
      if(versionNumber==null){
         setVersion();         
      }
      return versionNumber;
   }
   
   public static String getFullVersion(){
     return getFullVersionNumber();
   }
   
   /**
    * Use to get only Release information for given version
    * Examples:
    * * "1.2.0-RC2" -> "1.2.0"
    * * "3.4.1" -> "3.4.1"
    * @return the version without its suffix
    */
   public static String getReleaseVersion()
   {
     String sVersion = getVersion();
     // getVersion() has already cut from the last "-RC", so this mainly strips other suffixes,
     // e.g. the fallback "0.0.0-A0" becomes "0.0.0".
     int iIndex = sVersion.indexOf("-");
     
     if(iIndex != -1){
       sVersion = sVersion.substring(0, iIndex);
     }
     
     return sVersion;
   }
	 
	 /**
	  * Builds the hidden info pane, sized 60 px smaller than the given size on each axis. If the
	  * Updater plugin is absent, the pane keeps no text.
	  */
	 private void createCreditView(final Container clPane, final int iWidth, final int iHeigth){
		 
		 m_clUpdateHtmlEditor = new JEditorPane();
		 m_clUpdateHtmlEditor.setEditable(false);
		 m_clUpdateHtmlEditor.setPreferredSize(new Dimension(iWidth-60, iHeigth-60));
		 m_clUpdateHtmlEditor.setBounds(40, 40, iWidth-60, iHeigth-60);
		 m_clUpdateHtmlEditor.setVisible(false);
		 clPane.add(m_clUpdateHtmlEditor);
		 clPane.setComponentZOrder(m_clUpdateHtmlEditor, 0);
		 // The database path is always logged but shown only in debug mode.
		 String sDatabaseInfo = "Db Path : " + MicroXplorer.getDataBaseInstallationPath();
		 log.info(sDatabaseInfo);
		 //get Version only by using plugin updater		 
		 if(m_clParentFrame!=null){
			// Updater plugin access	 
			 PluginView clPlugin = PluginManage.getPlugin("Updater");
			 if(clPlugin!=null){                
				 // The plugin task result is cast to String. An empty result gets no "Version : "
				 // prefix and is not logged.
				 String sResult = (String) clPlugin.getSpecificTask(Updater_getSelectedDataBaseCte, "");   
				 if(sResult.isEmpty() == false){
				    sResult = "Version : " + sResult;
				    log.info(sResult);
				    sDatabaseInfo = sResult + "\n" + sDatabaseInfo;
				 }
				 // Debug mode shows the version line above the path; otherwise only the version,
				 // which may be empty.
				 if(MicroXplorer.isDebugMode()){
				   m_clUpdateHtmlEditor.setText(sDatabaseInfo);
				 } else {
				   m_clUpdateHtmlEditor.setText(sResult);
				 }
			 }
		 }
	 }	 
   
   /**
    * Tries three sources in order. First the pom.properties resource on the classpath; a missing
    * resource yields a null stream, so load() throws and the next source is tried. Next, the build
    * output under the working directory. Last, the same path under ../microxplorer/mcu/ when the
    * working directory ends in "tests". A missing "version" key also throws at lastIndexOf and
    * falls through. Example: "1.2.0-RC2" becomes "1.2.0". If every source fails, the version is
    * "0.0.0-A0".
    */
   private static void setVersion() {
     try {
       InputStream inputStream = About.class.getClassLoader()
           .getResourceAsStream("META-INF/maven/com.st.microxplorer/mcu/pom.properties");
       Properties props = new Properties();
       props.load(inputStream);
       versionNumber = props.getProperty("version");
       int rc_pos = versionNumber.lastIndexOf("-RC");
       if (rc_pos != -1) {
         versionNumber = versionNumber.substring(0, rc_pos);
       }
     } catch (Exception e) {
       try {
         InputStream inputStream = new FileInputStream("target/maven-archiver/pom.properties");
         Properties props = new Properties();
         props.load(inputStream);
         versionNumber = props.getProperty("version");
         int rc_pos = versionNumber.lastIndexOf("-RC");
         if (rc_pos != -1) {
           versionNumber = versionNumber.substring(0, rc_pos);
         }
       } catch (Exception e1) {
         try {
           String changeDir = "";
           String userDir = System.getProperty("user.dir");
           if (userDir.endsWith("tests")) {
             changeDir = "../microxplorer/mcu/";
           }
           InputStream inputStream = new FileInputStream(changeDir + "target/maven-archiver/pom.properties");
           Properties props = new Properties();
           props.load(inputStream);
           versionNumber = props.getProperty("version");
           int rc_pos = versionNumber.lastIndexOf("-RC");
           if (rc_pos != -1) {
             versionNumber = versionNumber.substring(0, rc_pos);
           }
         } catch (Exception e2) {
           versionNumber = "0.0.0-A0";
         }
       }
     }
   }     
   
   /**
    * Same three-source search as setVersion() but keeps any "-RC" suffix, is not cached, and
    * returns "" when all sources fail.
    */
   private static String getFullVersionNumber() {
     String fullVersionNumber = "";
     try {
       InputStream inputStream = About.class.getClassLoader()
           .getResourceAsStream("META-INF/maven/com.st.microxplorer/mcu/pom.properties");
       Properties props = new Properties();
       props.load(inputStream);
       fullVersionNumber = props.getProperty("version");
     } catch (Exception e) {
       try {
         InputStream inputStream = new FileInputStream("target/maven-archiver/pom.properties");
         Properties props = new Properties();
         props.load(inputStream);
         fullVersionNumber = props.getProperty("version");
       } catch (Exception e1) {
         try {
           String changeDir = "";
           String userDir = System.getProperty("user.dir");
           if (userDir.endsWith("tests")) {
             changeDir = "../microxplorer/mcu/";
           }
           InputStream inputStream = new FileInputStream(changeDir + "target/maven-archiver/pom.properties");
           Properties props = new Properties();
           props.load(inputStream);
           fullVersionNumber = props.getProperty("version");
         } catch (Exception e2) {
           fullVersionNumber = "";
         }
       }
     }
     return fullVersionNumber;
   }
   
   /*
	 *
	 ************************************** Event Management ****************************************
	 *
	 */

	 /**
	 * Event Management
	 */	 
	 @Override
	 public void actionPerformed(ActionEvent e){
		 Object source = e.getSource();
		 // Only the Close button registers this dialog as its listener.
		 if(source == b_ok){
			 // dispose() ends the animation loop in run().
			 dispose();
		 }		
	 }

	 /**
	  * Reached through the Close button and the window close control (DISPOSE_ON_CLOSE); setting
	  * iAboutVisible to 0 ends the animation loop in run() however the dialog is closed.
	  */
	 @Override
	 public void dispose() {
		 // Cleared before super.dispose() so the worker loop exits on its next check.
		 iAboutVisible = 0;
		 super.dispose();
	 }
   
	 /**
	  * Inner (non-static) class: run() reads the outer dialog's iAboutVisible and
	  * m_clUpdateHtmlEditor, so it can only exist with an enclosing About. The worker thread stops
	  * once the dialog is disposed, which sets iAboutVisible to 0.
	  */
	 public class AboutAnimation extends JPanel implements Runnable {

			private static final long serialVersionUID = 1L;
			/**
			 * Panel size used for the back buffer and the cube reset bounds (570x310 from About).
			 */
			int width, height;
		    Font policeSVG, policeName;		    
		    /**
		     * Text anchor points; paint() draws relative to these, e.g. the title at (Xsvg-200,
		     * Ysvg+20) = (50,70).
		     */
		    int Xsvg, Ysvg;
		    int Xname, Yname;
		    int Xmait, Ymait;
		    int Xres, Yres;	    	    	
		    /**
		     * Top-left corners of the three cube images, updated by run() and read by paint().
		     */
		    int X1,Y1;
		    int X2,Y2;
		    int X3,Y3;
		    float transparency;
		    

		    /**
		     * Reassigned on each action() call.
		     */
		    Thread thread;

		    AboutAnimation(final int panelWidth, final int panelHeight) {
		       		       
		      this.setBounds(10, 10, panelWidth, panelHeight);
		      width = panelWidth;
		      height = panelHeight;	     	      	
		      this.setVisible(true);
		      // The thread starts before the fields below are set; run() sleeps 500 ms before
		      // reading them.
		      action();
		      
		      transparency = 0.0f;
		      Xsvg = 250;
		      Ysvg = 50;
		      policeSVG = new Font("Dialog", Font.BOLD, STGuiConst.resizeInt(40.0));
		      
		      Xname = 20;
		      Yname = 160;
		      policeName = new Font("Dialog", Font.BOLD, STGuiConst.resizeInt(15.0));
		      
		      // Evaluates to Xmait = 280 and Ymait = 160, so Xres = 280 and Yres = 260.
		      Xmait = Xsvg+30;
		      Ymait = Yname;
		      
		      Xres = Xmait;
		      Yres = Ymait+100;
		      

		    //1st Cube
		    X1 = -50;
		    // Starting corners. run() resets cubes 1 and 2 to these same points, but cube 3 to
		    // (320,-50).
		    Y1 = -50;
		    //2nd Cube
		    X2 = 450;
		    Y2 = 100;
		    //3rd Cube
		    X3 = 370;
		    Y3 = -50;
		      

		    }

		    public void setX1Y1(final int x, final int y)
		    {
		    	X1 = x;
		    	Y1 = y;
		    }
		    public void setX2Y2(final int x, final int y)
		    {
		    	X2 = x;
		    	Y2 = y;
		    }
		    
		    public void setX3Y3(final int x, final int y)
		    {
		    	X3 = x;
		    	Y3 = y;
		    }
		    public void setTransparence(final float value)
		    {
		    	transparency = value;
		    }
		    public int getX1()
		    {
		    	return X1;
		    }
		    
		    public int getY1()
		    {
		    	return Y1;
		    }
		    
		    public int getX2()
		    {
		    	return X2;
		    }
		    
		    public int getY2()
		    {
		    	return Y2;
		    }
		    public int getX3()
		    {
		    	return X3;
		    }
		    
		    public int getY3()
		    {
		    	return Y3;
		    }
		    
		    public float getTransparence()
		    {
		    	return transparency;
		    }
		    // Moves the cubes and fades in the copyright until the dialog is closed
		    public void run() {
		      try {
		        // Any exception, including an interrupt, ends the loop and is logged as fatal.
		        Thread.sleep(500);
		        int index = 0;
		        int step1 = 0, step2 = 0, step3 = 0;
		        
		        while(iAboutVisible == 1) {
		        	if(m_clUpdateHtmlEditor.isVisible() == false)
		        	{
			        	// index counts 100 ms ticks, so alpha rises by 0.024 every five ticks.
			        	// From 0 it stops after 41 steps at about 0.984, roughly 20 s, which keeps
			        	// it below 1.
			        	if(index == 5){
			        		index = 0;		        		
			        		if(this.getTransparence()<0.976f){		        			
			        			this.setTransparence(this.getTransparence()+0.024f);
			        		}
			        	}
			        	
			        	// Cube 1 moves down-right, and its step grows by 1 each tick, so after n
			        	// ticks it has moved n(n-1)/2. It passes 360 (height+50) from -50 at about
			        	// n = 30, near 3 s, then restarts with step 0.
			        	if(this.getX1()>width+50 || this.getY1()>height+50){
			        		step1=0;
		        			this.setX1Y1(-50, -50);
			        	}
			        	// Cube 2 moves left while rising at a third of its step. Integer division
			        	// makes the rise 0 for steps 0 to 2.
			        	if(this.getX2()<-150 || this.getY2()<-150){
			        		step2=0;
		        			this.setX2Y2(450, 100);
			        	}
			        	// Cube 3 moves down-left until x drops below 0 or y passes height+50.
			        	if(this.getX3()<0 || this.getY3()>height+50){			        		
			        		step3=0;
		        			this.setX3Y3(320, -50);
			        	}
		        		// Moves are applied after the resets, so a cube that was just reset moves
		        		// by 0 on this tick.
		        		this.setX1Y1(getX1()+step1, getY1()+step1);
		        		this.setX2Y2(getX2()-step2, getY2()-step2/3);
		        		this.setX3Y3(getX3()-step3, getY3()+step3);
			        	step1++;step2++;step3++;
		        		index++;
		        		// And show it
		        		repaint();
		        	}
		        	// Sleeps even while paused, so the flag is still checked every 100 ms.
		        	Thread.sleep(100);

		        }    
		      } catch (Exception e) {
		        log.fatal(e);
		      }
		    }

		    /**
		     * Each call starts a new thread on this same Runnable. Every such thread runs until
		     * iAboutVisible leaves 1.
		     */
		    public void action() {
		      try {
		        thread = new Thread(this);
		        thread.start();
		      } catch (Exception e) {
		        log.fatal(e);
		      }
		    }

		   

		    /**
		     * Draws the whole frame into a fresh width x height back buffer and then copies it to
		     * the screen in one drawImage.
		     */
		    public void paint(Graphics g) {
		    	Graphics2D g2d = (Graphics2D)g;
		        // Use a second (back) buffer to draw on.
		        BufferedImage buff = (BufferedImage) this.createImage(width, height);
		        Graphics2D biff = buff.createGraphics();
		        biff.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		       
		        // Clear back buffer.
		        biff.setColor(STGraphicChart.White.getColor());
		        // Clears the buffer to white each frame, so the previous cube positions disappear.
		        biff.fillRect(0, 0, width, height);
		        // Draw elements on back buffer.
		        biff.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));	
		        // Cubes are drawn at half the image size with alpha 0.3, 0.5 and 0.7 from first to
		        // third.
		        biff.drawImage(STCube, this.getX1(), this.getY1(), STCube.getWidth()/2, STCube.getHeight()/2, null);
		        biff.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));	
		        biff.drawImage(STCube, this.getX2(), this.getY2(), STCube.getWidth()/2, STCube.getHeight()/2, null);
		        biff.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));	
		        biff.drawImage(STCube, this.getX3(), this.getY3(), STCube.getWidth()/2, STCube.getHeight()/2, null);
		       
		        
				biff.setPaint(new GradientPaint(this.Xsvg-100.0f, this.Ysvg, STGraphicChart.Fuchsia.getColor(), this.Xsvg+100.0f, this.Ysvg+170.0f, STGraphicChart.LightGreen.getColor()));
				biff.setStroke(new BasicStroke(0));
				biff.setFont(this.policeSVG);
				biff.setColor(STGraphicChart.BlackTypo.getColor());
				biff.drawString("STM32CubeMX",this.Xsvg-200, this.Ysvg+20);
				biff.drawImage(IconsList.STM32CubeLogo.getImage(), this.Xsvg+230, this.Ysvg+180, null);
				biff.drawImage(IconsList.STLifeAugmented.getImage(), this.Xsvg-250, this.Ysvg+200, null);
				// Alpha goes back to 1 so the version and URL lines are fully opaque.
				biff.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
				biff.setColor(STGraphicChart.BlackTypo.getColor());
				biff.setFont(this.policeName);
				// Calls About.getVersion() on every repaint; after the first load this is just the
				// cached value.
				biff.drawString("Version " + About.getVersion(), this.Xmait-200, this.Ymait-10);
        biff.setColor(STGraphicChart.LightBlue.getColor());
				biff.drawString(cubeUrl, this.Xmait-200, this.Ymait+20);
        biff.setColor(STGraphicChart.BlackTypo.getColor());
				biff.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.getTransparence()));
				final Calendar calendar = Calendar.getInstance();				
        biff.drawString("Copyright (c) 2010-" + calendar.get(Calendar.YEAR) + " Example Semiconductor", this.Xmait-200, this.Ymait+50);
				biff.setComposite(AlphaComposite.getInstance(AlphaComposite.XOR, 1f));
				biff.setColor(STGraphicChart.BlackTypo.getColor());
				biff.setFont(this.policeName);
		        // Draw back buffer on the screen.
		        g2d.drawImage(buff, 0, 0, this);
		    }


		  }

}
