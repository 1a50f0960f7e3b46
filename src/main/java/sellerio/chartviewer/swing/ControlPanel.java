/*
 * Builds the chart viewer's control strip as a tabbed pane. The first tab holds a step slider,
 * three light-position sliders, a navigation pad, a zoom meter and four axis/thickness scale
 * sliders. The second tab holds the wireframe, border and animate toggles and the animation speed
 * meter, and setGouraudButton can add a Gouraud toggle there. Slider changes arrive through
 * stateChanged and button or meter events through actionPerformed; both read the Chart from the
 * Viewer3DPanel, write the new setting into it and repaint the ViewPanel. The fields increment,
 * movement and rotateMode are shared: the step slider writes one of the first two depending on
 * rotateMode, and navigate reads them to orbit the eye around the look-to point or to translate
 * the space.
 */
package sellerio.chartviewer.swing;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import sellerio.awt.ImageSet2;
import sellerio.chart.Chart;
import sellerio.chart.ServerMessage;
import sellerio.chart.chart3d.lib3d.HiddenSurface;
import sellerio.chart.chart3d.lib3d.Space;

public class ControlPanel extends JPanel implements ActionListener, ChangeListener {
  /*construct one Control Panel class*/
  public ControlPanel(Viewer3DPanel v3DPanel,ViewPanel viewPanel) {
    this.viewPanel = viewPanel;
    this.v3DPanel =v3DPanel;

	setBackground(Color.lightGray);
	setBorder(BorderFactory.createLoweredBevelBorder());	

    navzoomPanel = new JPanel();
    navzoomPanel.setLayout( new FlowLayout() );
   
    Chart chart=this.v3DPanel.getChart();
    JPanel slidePanel;
    slidePanel=new JPanel();
    slidePanel.setLayout(new GridLayout(1, 4));
    final Dimension barDimension=new Dimension(20,70);
    slidePanel.add(xscale_bar=new  JDSlider(JSlider.VERTICAL, 0.01, 5.0, 1.0));
    xscale_bar.setPreferredSize(barDimension);

    slidePanel.add(yscale_bar=new  JDSlider(JSlider.VERTICAL, 0.01, 5.0, 1.0));
    yscale_bar.setPreferredSize(barDimension);
    slidePanel.add(zscale_bar=new  JDSlider(JSlider.VERTICAL, 0.01, 5.0, 1.0));
    zscale_bar.setPreferredSize(barDimension);
    slidePanel.add(thickness_bar=new  JDSlider(JSlider.VERTICAL, 0.333, 3.0, 1.0));
    thickness_bar.setPreferredSize(barDimension);
    // The scale and thickness sliders take the chart's current values here, before any change
    // listener is attached at the end of the constructor, so these starting values are not fed
    // back into the chart.
    setXScale();
    setZScale();
    setYScale();
    setThickScale();
    navzoomPanel.add(this.slideBar= new JDSlider( JSlider.VERTICAL, 0.0, 1000.0, 0.0 ) );
    slideBar.setPreferredSize(barDimension);
    navzoomPanel.add( this.xlight_bar = new JSlider( JSlider.VERTICAL, -2000, 2000, 0 ) );
    xlight_bar.setPreferredSize(barDimension);
    navzoomPanel.add( this.ylight_bar = new JSlider( JSlider.VERTICAL, -2000, 2000, 0 ) );
    ylight_bar.setPreferredSize(barDimension);
    navzoomPanel.add( this.zlight_bar = new JSlider( JSlider.VERTICAL, -2000, 2000, 0 ) );
    zlight_bar.setPreferredSize(barDimension);
    // The light sliders take the chart's light position truncated to int; a coordinate outside
    // -2000..2000 is clamped to the slider's range.
    xlight_bar.setValue((int)chart.getlightpos_x());
    ylight_bar.setValue((int)chart.getlightpos_y());
    zlight_bar.setValue((int)chart.getlightpos_z());
    
    navzoomPanel.add(navigateButton =new NavigatePanel( 50, 50 ));
    navigateButton.addActionListener(this);     
    navzoomPanel.add(zoomMeter =new ZoomMeter(80,40,0.0,100.0,INIT_ZOOM));  
    zoomMeter.addActionListener(this);  
    navzoomPanel.add(slidePanel);
    // The speed meter is built here but placed in the button tab below, and setSpeedMeter loads
    // the chart's current animation speed into it.
    speedMeter=new YASpeedMeter(0.0017453292519943296,0.3141592653589793); 
    speedMeter.addActionListener(this);
    setSpeedMeter();
    /*position the step slider for the current rotation increment*/
   
    slideBar.setDValue(1000.0*(increment-0.002)/0.3121592653589793);
    
    setZoomMeter();
    // The toggles start unselected and are not matched to the chart's draw type here; setDrawMode
    // does that when it is called.
    frameButton=new JToggleButton(new ImageIcon(ImageSet2.IMAGES.frame));
    frameButton.addActionListener(this); 
    animateButton=new JToggleButton(new ImageIcon(ImageSet2.IMAGES.animate));
    animateButton.addActionListener(this);
    borderButton=new JToggleButton(new ImageIcon(ImageSet2.IMAGES.flatframe));
    borderButton.addActionListener(this);
    gouraudButton=new JToggleButton(new ImageIcon(ImageSet2.IMAGES.gouraud));
    gouraudButton.addActionListener(this);
    buttonPanel=new JPanel();
    buttonPanel.setLayout(new GridLayout(1,5));
    buttonPanel.add(frameButton);
    buttonPanel.add(borderButton);    
    buttonPanel.add(animateButton);   
    buttonPanel.add(speedMeter);
	// The gouraud toggle is created and listened to, but it stays out of buttonPanel until
	// setGouraudButton(true) adds it.
	tabbedPane = new JTabbedPane(JTabbedPane.LEFT);
    tabbedPane.add("A",navzoomPanel);
    tabbedPane.add("B",buttonPanel);
    this.setLayout(new BorderLayout());
    this.add("Center",tabbedPane);
    // Tooltips are attached only when ServerMessage returns an applet.
    Applet applet=ServerMessage.getApplet();
	if (applet!=null) {		
		applet.getAppletContext();
		xscale_bar.setToolTipText("Scaling in X dimension");
		yscale_bar.setToolTipText("Scaling in Y dimension");
		zscale_bar.setToolTipText("Scaling in Z dimension");
		xlight_bar.setToolTipText("Light X position");
		ylight_bar.setToolTipText("Light Y position");
		zlight_bar.setToolTipText("Light Z position");
		thickness_bar.setToolTipText("Thickness of shape");
		slideBar.setToolTipText("Adjust step size of navigation");
		navigateButton.setToolTipText("Navigation - Press the center button to toggle between rotation and translation");
		zoomMeter.setToolTipText("Zoom in / Zoom out");
		speedMeter.setToolTipText("Speed of Animation");
		frameButton.setToolTipText("Toggle between wireframe and solid mode");
		borderButton.setToolTipText("Toggle on/off border drawing");
		gouraudButton.setToolTipText("Toggle on/off Gouraud Shading");
		animateButton.setToolTipText("Toggle on/off animation");
		}
	// Change listeners go on last, after every slider already has its starting value.
	slideBar.addChangeListener(this);
	 xlight_bar.addChangeListener(this);
    ylight_bar.addChangeListener(this);
    zlight_bar.addChangeListener(this);
    xscale_bar.addChangeListener(this);
    yscale_bar.addChangeListener(this);
    zscale_bar.addChangeListener(this); 
    thickness_bar.addChangeListener(this);
}
/**
 * Dispatches on the event source by reference; the navigation pad carries its command in the event
 * id.
 */
public void actionPerformed(ActionEvent ae){
	Chart chart=v3DPanel.getChart();
 	Object source=ae.getSource();
	if (source==navigateButton){
		// ids 0-3 are the arrow directions, 4 switches to translation, 9 back to rotation
		int command=ae.getID();
		if (command==0 ||command==1||
			command==2 ||command==3){
			// An arrow command moves by the stored increment or movement through navigate(int),
			// which also repaints.
			navigate(command);
		}else if (command==4){
			// rotateMode is cleared before the slider moves, so any change event it raises is read
			// as a translation step. With movement 33 the slider goes to 1000*(33-5)/995, rounded
			// to 28.
			rotateMode=false;
			slideBar.setDValue(Math.round(1000.0*(movement-5)/995.0));
		}else if (command==9){
			rotateMode=true;
			// In rotation mode the slider shows the rotation step again; for the starting
			// increment 0.10471975511965977 this gives
			// 1000*0.10271975511965977/0.3121592653589793, about 329.
			slideBar.setDValue(1000.0*(increment-0.002)/0.3121592653589793);
		}
	}else if (source==zoomMeter){
		v3DPanel.zooming(zoomMeter.getValue());
	}else if (source==speedMeter){
		chart.setAnimateSpeed(speedMeter.getValue());
	}else if (source==gouraudButton){
		// The gouraud and border toggles together choose draw type 1 to 4, and the frame toggle is
		// not consulted. Pressing either one in wireframe therefore leaves frame mode, and
		// setDrawMode then clears the frame toggle.
		if (gouraudButton.isSelected()){
			if (borderButton.isSelected()){
				chart.set3DDrawType(4);
			}else{
				chart.set3DDrawType(3);
			}
		}else{
			if (borderButton.isSelected())
					chart.set3DDrawType(2);
			else
				chart.set3DDrawType(1);
		}
		setDrawMode();
		viewPanel.repaint();
	}else if (source==borderButton){
		if (borderButton.isSelected()){
			if (gouraudButton.isSelected())	
				chart.set3DDrawType(4);
			else
				chart.set3DDrawType(2);
		}else{
			if (gouraudButton.isSelected())
				chart.set3DDrawType(3);
			else 
				chart.set3DDrawType(1);
		}
		setDrawMode();
		viewPanel.repaint();
	}else if (source==frameButton){	
		// Selecting wireframe sets type 0 without calling setDrawMode, so the border and gouraud
		// toggles keep their state. Deselecting the frame rebuilds the solid type from them; for
		// example, border on and gouraud off gives 2.
		if (frameButton.isSelected()){
			chart.set3DDrawType(0);
		}else{
			if (borderButton.isSelected()){
				if (gouraudButton.isSelected())
					chart.set3DDrawType(4);				
				else 
					chart.set3DDrawType(2);				
			}else{
				if (gouraudButton.isSelected())
					chart.set3DDrawType(3);					
				else
					chart.set3DDrawType(1);				
			}			
		}
		if (!frameButton.isSelected()) setDrawMode();
		viewPanel.repaint();
	}else if (source==animateButton){
		setAnimationButtonOn(animateButton.isSelected());		
	}
}

/**
 * Matches by reference among the panel's direct children only. The three queries below use it to
 * report whether a control is currently shown in buttonPanel, not whether it is selected.
 */
static boolean findComponent(Container panel,Component component) {
	Component[] found=panel.getComponents();
	for (int i=0;i<found.length;i++)
		if (found[i]==component) return true;
	return false;
}
/*query the components inside the control panel*/
public boolean getAnimateButton() { return findComponent(buttonPanel,animateButton);}
public boolean getGouraudButton() { return findComponent(buttonPanel,gouraudButton);}
public boolean getSpeedControl() { return findComponent(buttonPanel,speedMeter);	}
/**
 * Navigates with the panel's own mode and step sizes, then repaints the view.
 */
public void navigate(int command) {
	 navigate(rotateMode,command, increment, movement);
	 viewPanel.repaint();
}

/**
 * The eye sits on a sphere of radius spaceScale around the look-to point. alpha, the angle in the
 * x-z plane, and beta, the elevation, are recovered from the negated view vector because that
 * vector points from the eye toward the target. A rotation command shifts one angle, and the eye
 * is then rebuilt from both angles.
 */
public void navigate(boolean rotateMode, int command, double increment, int movement){

	Chart chart=v3DPanel.getChart();
	Space space=(Space)chart.getSpace();	
	float spaceScale=space.spaceScale;
	double alpha= Math.atan2(-space.viewVec.k, -space.viewVec.i);
	double beta=Math.asin(-space.viewVec.j);
	// Commands 0 and 1 change beta or shift along y, and 2 and 3 change alpha or shift along x.
	// Any other command changes nothing but still recomputes and reapplies the eye position.
	switch(command){
		case 0: {
			if (rotateMode)	{
				beta-=increment;
				// keep the view just short of the pole
				if (beta<-Math.PI/2) beta=-1.5702963267948966;				
			}else {
				chart.TranslateSpace(0,movement,0);	
			} 
			break;
		} 
		case 1: {
			if (rotateMode){
				beta+=increment;
				// Past PI/2 the elevation is held at 1.5702963267948966, which is 0.0005 below
				// PI/2, so the eye never passes over the pole.
				if (beta>Math.PI/2) beta=1.5702963267948966;				
			}else {
				chart.TranslateSpace(0,-movement,0); 
			} 
			break;
		} 
		case 2: {
			if (rotateMode) {
				alpha-=increment;
			}else {
				chart.TranslateSpace(-movement,0,0); 
			} 
			break;
		}
		case 3: {
			if (rotateMode) {
				alpha+=increment;
			}else{
				chart.TranslateSpace(movement,0,0); 
			} 
			break;
		}
	}
	
	// Converts the angles back to Cartesian coordinates; with alpha and beta both 0, the eye lands
	// at the look-to point plus (spaceScale, 0, 0). The new eye is stored in the chart, and
	// space.lookat then aims the space from it.
	double z=Math.cos(beta)*spaceScale;
	double y=Math.sin(beta)*spaceScale;
	double x=z*Math.cos(alpha)+chart.getlookto_x();
	z=z*Math.sin(alpha)+chart.getlookto_z();
	y+=chart.getlookto_y();
	chart.setlookfrom_x((float)x);
	chart.setlookfrom_y((float)y);
	chart.setlookfrom_z((float)z);
	space.lookat(chart.getlookfrom_x(),chart.getlookfrom_y(),chart.getlookfrom_z(),
		chart.getlookto_x(),chart.getlookto_y(),chart.getlookto_z());
}


/**
 * Runs the same navigation from a 0..1000 speed value instead of the stored steps, and only the
 * chosen mode's step is set. Translation uses integer division, so 500 gives 5+497500/1000 = 502;
 * rotation with 500 gives 0.002+0.15608, about 0.158.
 */
public void navigate(boolean rotateMode, int speedPercentage, int command){
	double increment=0;
	int movement=0;
	if (rotateMode){
		increment=0.002+speedPercentage*0.3121592653589793/1000.0;
	} else {
		movement=(5+speedPercentage*995/1000);
	}
	navigate(rotateMode, command, increment, movement);
}

/* set the components inside the control panel*/
public void setAnimateButton(boolean animation) { 
	// Acts only when the requested visibility differs from the current one; re-adding puts the
	// toggle at the end of the row, and validate before repaint refreshes the layout.
	if (animation!=getAnimateButton()){ 
		if (animation)  buttonPanel.add(animateButton);
		else buttonPanel.remove(animateButton);
		buttonPanel.validate();
		buttonPanel.repaint();
	}
}

/**
 * Turning animation on hides the text, sets the view's animation flag, restarts the view by
 * stopping then starting it, and disables the navigation controls. Turning it off only hands over
 * to v3DPanel.stopAnimation.
 */
public void setAnimationButtonOn(boolean animate) {
	animateButton.setSelected(animate);
	if (animate) {
		v3DPanel.hideText();
		viewPanel.animation=true;
		viewPanel.stop();
		viewPanel.start();
		setEnableNavControl(false);
	}else v3DPanel.stopAnimation();	
}

public void setDrawMode(){ 	
	// draw types: 0 frame, 1 solid, 2 solid with border, 3 gouraud, 4 gouraud with border
	int drawType=v3DPanel.getChart().get3DDrawType();	
	// This inverts the toggle logic in actionPerformed: types 2 and 4 select the border toggle,
	// and types 3 and 4 select the gouraud toggle.
	frameButton.setSelected(drawType==0);
	borderButton.setSelected(drawType==4||drawType==2);
	gouraudButton.setSelected(drawType==3 ||drawType==4);	
}

/**
 * Covers the navigation pad, the zoom meter and the three axis scale sliders; the step, light and
 * thickness sliders stay enabled. In both cases the zoom meter returns to INIT_ZOOM.
 */
public void setEnableNavControl(boolean on){
	navigateButton.setEnabled(on);
	zoomMeter.setEnabled(on);		
	xscale_bar.setEnabled(on);
	yscale_bar.setEnabled(on);
	zscale_bar.setEnabled(on);
	setZoomMeter();
}

public void setGouraudButton(boolean gouraud) {
	// The animate toggle is taken out and re-added so that gouraud sits just before it. Unlike the
	// other setters, this one lays the panel out again even when nothing changes.
	if (gouraud){
		boolean animate=getAnimateButton();
		if (animate) buttonPanel.remove(animateButton);
		buttonPanel.add(gouraudButton);
		if (animate) buttonPanel.add(animateButton);
	}else{
		buttonPanel.remove(gouraudButton);
	}
	buttonPanel.validate();
	buttonPanel.repaint();
 }

public void setSpeedControl(boolean speedControl){	
	// Behaves like setAnimateButton, applied to the speed meter.
	if (speedControl!=getSpeedControl()){
		if (speedControl) 
			buttonPanel.add(speedMeter);
		else
			buttonPanel.remove(speedMeter);
		buttonPanel.validate();
		buttonPanel.repaint();
	}
}
/**
 * These copy the chart's current speed, thickness and axis scales into their controls, so they can
 * be called again to resync after the chart changes.
 */
public void setSpeedMeter(){speedMeter.setValue(v3DPanel.getChart().getAnimateSpeed());}
public void setThickScale(){thickness_bar.setDValue(v3DPanel.getChart().thickRatio);}
public void setXScale(){ xscale_bar.setDValue(v3DPanel.getChart().getX_scale());}
public void setYScale(){ yscale_bar.setDValue(v3DPanel.getChart().getY_scale());}
public void setZScale(){zscale_bar.setDValue(v3DPanel.getChart().getZ_scale());}
/**
 * The meter shows INIT_ZOOM after this call, whatever zoom the view currently holds.
 */
public void setZoomMeter(){zoomMeter.setValue(INIT_ZOOM);}

/**
 * Dispatches on the source slider. The step slider only updates the stored step for the current
 * mode; nothing moves until the next navigate call.
 */
public void stateChanged(ChangeEvent e) {
	Chart chart=v3DPanel.getChart();
	float[] lightPos;
	Object source=e.getSource();
	if (source==slideBar){
		// slider 0..1000 maps to a rotation step of 0.002..PI/10 or a translation step of 5..1000
		if (rotateMode){
			increment=0.002+slideBar.getDValue()*0.3121592653589793/1000.0;
		} else {
			// Round trip: a slider value of 28 gives 5+27.86, which rounds back to 33, the
			// starting movement.
			movement=(int)Math.round(5.0+slideBar.getDValue()*995.0/1000.0);
		}
	}else if (source==thickness_bar){
		// Thickness and scale changes reset the chart's hidden-surface object, when there is one,
		// and rebuild the off-screen image before repainting.
		chart.thickRatio=(float)thickness_bar.getDValue();
		if (chart.gethiddenSurface()!=null) 
			((HiddenSurface)chart.gethiddenSurface()).reset();
		viewPanel.redoOffScreenImage();
		viewPanel.repaint();
	}else if (source==xlight_bar||source==ylight_bar||source==zlight_bar){
		// All three light coordinates are read on every event, whichever slider moved, so the
		// chart always receives a full position.
		lightPos=new float[3];
		lightPos[0]=(float)xlight_bar.getValue();
		lightPos[1]=ylight_bar.getValue();		
		lightPos[2]=zlight_bar.getValue();		
		chart.setLightPos(lightPos);
		viewPanel.repaint();
	}else if (source==xscale_bar||source==yscale_bar||source==zscale_bar){
		// rescale the space along each axis
		chart.ScaleSpace((float)xscale_bar.getDValue(),(float)yscale_bar.getDValue(),(float)zscale_bar.getDValue());
		if (chart.gethiddenSurface()!=null) 
			((HiddenSurface)chart.gethiddenSurface()).reset();
		viewPanel.redoOffScreenImage();
		viewPanel.repaint();
	}
}

/**
 * The zoom meter's value at start and after every reset.
 */
static final int INIT_ZOOM=20;
/**
 * Rotation step in radians that navigate adds to alpha or beta; the step slider keeps it between
 * 0.002 and 0.002+0.3121592653589793.
 */
double increment=0.10471975511965977; // increment for navigate the object
/**
 * Distance passed to TranslateSpace for each translation command; the step slider sets it between
 * 5 and 1000.
 */
int movement=33;
/**
 * Chooses which of increment and movement the step slider edits and which one navigate applies.
 */
boolean rotateMode=true;
JTabbedPane tabbedPane;
JPanel buttonPanel,navzoomPanel;
JToggleButton animateButton,frameButton, borderButton, gouraudButton;
JDSlider xscale_bar, yscale_bar, zscale_bar, thickness_bar;
JSlider xlight_bar,ylight_bar,zlight_bar;
NavigatePanel navigateButton;
ZoomMeter zoomMeter;
YASpeedMeter speedMeter;
JDSlider  slideBar;  
ViewPanel viewPanel;
Viewer3DPanel v3DPanel;
}
