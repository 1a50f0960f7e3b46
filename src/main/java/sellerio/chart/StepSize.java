/*
 * Computes a numeric axis scale and the mapping from values to pixels. The full constructor
 * optionally moves the limits to natural logs, then either picks a rounded step and
 * outward-snapped bounds from the limits (autoscale) or takes the axis's own step and bounds; both
 * paths end in setSize(Axis), which counts steps on each side of zero, writes the scale back to
 * axis and derives pixels per unit. The interpolate methods then map values from newMinPixel,
 * minvalue and width_dvalue, the only fields the short constructor sets.
 */
package sellerio.chart;

public class StepSize {

    public double stepsize = 1;

    public int newMaxPixel, newMinPixel;

    public int stepAbove, stepBelow, totalstep, zeroAxis, width; 

    /**
     * maxlimit and minlimit are the input limits, in logs on a log axis; minvalue and maxvalue are
     * the snapped scale bounds, and width_dvalue is pixels per unit.
     */
    public double maxlimit, minlimit, maxvalue=0.0, minvalue=0.0,
            width_dvalue,
            dvalue;     //value different between max and min

    public Axis axis;

    public StepSize (int newMinPixel, double minvalue, double width_dvalue) {
        this.newMinPixel = newMinPixel;
        this.minvalue = minvalue;
        this.width_dvalue = width_dvalue;
    }

    public StepSize (Axis axis,
                     int newMaxPixel, 
                     int newMinPixel,
                     double maxlimit,
                     double minlimit, 
                     int intervalCount, 
                     int decimalPrecision ) {

        this.axis = axis;
        this.newMaxPixel = newMaxPixel;
        this.newMinPixel = newMinPixel;
        
        // Log needs positive limits, so a non-positive minimum turns log scale off on the axis
        // itself.
        if (minlimit <= 0) {
            axis.logScale = false;
        }
        if (axis.logScale) {
            this.maxlimit = Math.log(maxlimit);
            this.minlimit = Math.log(minlimit);
        } else {
            this.maxlimit = maxlimit;
            this.minlimit = minlimit;
        }

        width = this.newMaxPixel-this.newMinPixel;

        if (axis.autoscale) {
            setSize (axis, newMaxPixel, newMinPixel, this.maxlimit,
                    this.minlimit, intervalCount, decimalPrecision);
        } 
        else {
            setSize(axis);

        }
        // Overwrites the zero pixel from setSize with the pixel of the axis shift, with no log
        // applied to the shift.
        zeroAxis = interpolatePixel2 (axis.getAxisShift());
    }

    public void calAutoOrigin () {
        // Puts the origin at zero when the scale spans it, else at the bound nearest zero; when a
        // bound is exactly zero no branch matches and axisShift is unchanged.
        if (axis.minScale < 0 && axis.maxScale > 0 ) {
            axis.axisShift = 0.0;
        } else if (axis.maxScale < 0) {
            axis.axisShift = axis.maxScale;
        } else if (axis.minScale > 0 ) {
            axis.axisShift = axis.minScale;
        }
    }

    /**
     * Example: newMinPixel 50, minvalue 0 and width_dvalue 3 (300 pixels over 100 units) map 40 to
     * 50 + 3 * 40 = 170.
     */
    public final int interpolatePixel (double dval) {
        if (axis.logScale) {
            dval = Math.log(dval);
        }
        return (int)(newMinPixel+width_dvalue*(dval-minvalue));

    }

    public final int interpolatePixel2 (double dval) {
        return (int)(newMinPixel+width_dvalue*(dval-minvalue));
    }

    void setSize (Axis axis) {
        stepsize = axis.stepScale;
        maxvalue = axis.maxScale;
        minvalue = axis.minScale;
        if (maxvalue >= 0) {
            // All non-negative: min 0, max 95, step 20 gives 5 steps and max snapped to 100, with
            // the origin at newMinPixel.
            if (minvalue >= 0) {
                stepAbove = (int)Math.ceil((maxvalue-minvalue)/stepsize);
                stepBelow = 0;
                zeroAxis = newMinPixel;
                maxvalue = stepAbove*stepsize+minvalue;
                totalstep = stepAbove;
                if (totalstep == 0) totalstep=1;
            } else if (!axis.autoscale){
                totalstep = (int)Math.ceil((maxvalue-minvalue)/stepsize);
                double temp = minvalue;
                stepBelow = 0;
                // Counts steps from the minimum until the running value passes zero: min -30, step
                // 20 gives stepBelow 2 and temp 10.
                while (temp <= 0.0) {
                    temp += stepsize;
                    stepBelow++;
                }
                if (totalstep == 0) totalstep=1;
                maxvalue = totalstep*stepsize+minvalue;
                if (temp == 0.0) {
                    zeroAxis = newMinPixel+width*stepBelow/totalstep;
                    stepAbove = totalstep-stepBelow;
                } else {
                    // Zero sits temp/stepsize of a step before tick stepBelow: with max 70, 5
                    // steps and width 200, (2*200 - 10*200/20)/5 = 60, which is 30/100 of 200.
                    zeroAxis = (int)(newMinPixel +
                                     (stepBelow*width-temp*width/stepsize) /
                                     totalstep);

                    stepAbove = totalstep+1-stepBelow;
                }
            } else { // autoscale with neg number
                // Bounds snap to step multiples on both sides of zero: min -25, max 70, step 20
                // gives 2 below, 4 above and a scale of -40 to 80.
                stepAbove = (int) Math.ceil (maxvalue/stepsize);
                stepBelow = (int) Math.ceil (-minvalue/stepsize);
                totalstep = stepAbove+stepBelow;
                if (totalstep == 0) totalstep=1;
                zeroAxis = newMinPixel+width*stepBelow/totalstep;
                minvalue = -stepBelow*stepsize;
                maxvalue = stepAbove*stepsize;
            }


        } else { //both neg
            // All negative: the origin is at newMaxPixel and the minimum is snapped down from the
            // maximum.
            stepAbove = 0;
            stepBelow = (int)Math.ceil((maxvalue-minvalue)/stepsize);
            zeroAxis = newMaxPixel;
            minvalue = -stepBelow*stepsize+maxvalue;
            totalstep = stepBelow;
            if (totalstep == 0) totalstep=1;
        }
        dvalue = maxvalue-minvalue;
        axis.stepScale = stepsize;
        axis.maxScale = maxvalue;
        axis.minScale = minvalue;
        if (axis.autoOrigin) {
            calAutoOrigin();
        } 
        axis.getAxisShift();
        // A zero range gives 0 pixels per unit, so every value maps to newMinPixel.
        width_dvalue = dvalue!= 0? (width/dvalue):0.0;
    }

    void setSize (Axis axis,
                  int newMaxPixel,
                  int newMinPixel,
                  double maxlimit,
                  double minlimit,
                  int intervalCount,
                  int decimalPrecision) {
        if (axis.autoOrigin == false) {
            if (axis.axisShift < minlimit) {
                minlimit = axis.axisShift;
            }
            if (axis.axisShift > maxlimit) {
                maxlimit = axis.axisShift;
            }
        }
        else if (maxlimit>minlimit) {
          // Pads the side away from zero by 1, or by 5% when the range is under 1, clamped so a
          // positive minimum or negative maximum doesn't cross zero.
          double space = 1;
          if ( (maxlimit - minlimit) < 1) {
            space = ( (maxlimit - minlimit) * 0.05);
          }
          if (minlimit > 0) { // to set autoorigin to be different from min
            minlimit -= space;
            if (minlimit < 0) {
              minlimit = 0;
            }
          }
          else if (maxlimit < 0) {
            maxlimit += space;
            if (maxlimit > 0) {
              maxlimit = 0;
            }
          }
        }

        if (maxlimit == minlimit) {
          if (minlimit > 0) { // to set autoorigin to be different from min
            minlimit = 0;
          }
          else if (maxlimit < 0) {
            maxlimit = 0;
          }
        }
      
        if (minlimit != maxlimit) {

            double dvalue = maxlimit - minlimit;
            double baseunit = 1;
            // range scaled into [10, 100]
            double dtempv = dvalue;
            double dtempd=dvalue;

            // Scales the range into [10, 100] while tracking the power of ten: 3.7 becomes 37 with
            // baseunit 0.1, and 2500 becomes 25 with baseunit 100.
            if (dvalue < 10) { 
                if (dvalue!=0) {
                    while (dtempv<10){
                        dtempv *=10;
                        baseunit/=10;
                    }
                }
            }
            else {
                while (dtempv>100) {
                    dtempv /=10;
                    baseunit*=10;
                }
            }
            if (intervalCount == 0) {
                intervalCount = 1;
            }

            int startavg;
            if (intervalCount < 3) {
                startavg = intervalCount;
            } else {
                startavg = 3;
            }

            int nextnum;
            double stepI;
            double tempD = Double.MAX_VALUE;
            double tempD2;

            // pick the step that leaves the least unused range above the maximum
            for (int avg=startavg; avg<=intervalCount; avg++) {
                // Example with range 37 and intervalCount 5: 3 intervals give 13, rounded to 15
                // (waste 8); 4 give 10 (waste 3); 5 give 8 (waste 3, not strictly less), so 10 is
                // kept.
                nextnum = (int) Math.ceil(dtempv/avg);

                // 7, 9 and 11 become 8, 10 and 12, and values over 12 round up to a multiple of 5.
                switch (nextnum) {
                    case 7: 
                    case 9:
                    case 11: nextnum++;
                }
                if (nextnum>12 && nextnum%5!=0) {
                    nextnum+=5-nextnum%5;
                }
                stepI=nextnum*baseunit;
                if ( (tempD2=(int) Math.ceil(dtempd/stepI)*stepI - dtempd) < tempD) {
                    tempD = tempD2;
                    stepsize = stepI;
                }
            }
            if (stepsize == 0) {
                stepsize = 1;
            }
        } 
        else { 
            // Reached only when both limits are zero: the scale becomes 0 to 1 with step 1.
            maxlimit = 1;
            stepsize = 1;
        }

        double baserounding=1;
        // The step is floored at 10^-decimalPrecision, e.g. 0.01 for precision 2.
        for (int i=0; i<decimalPrecision; i++) {
            baserounding/=10;
        }
        if (stepsize < baserounding) {
            stepsize = baserounding;
        }

        axis.stepScale = stepsize;
        // Bounds are snapped outward to multiples of the step: limits 3 and 37 with step 10 give 0
        // to 40.
        axis.maxScale = ((int) Math.ceil(maxlimit/stepsize))*stepsize;
        axis.minScale = ((int) Math.floor(minlimit/stepsize))*stepsize;
        minvalue = axis.minScale;
        maxvalue = axis.maxScale;

        if (axis.autoOrigin) {
            calAutoOrigin () ;
        } 
        axis.getAxisShift();

        setSize (axis);
    }

}
