/*
 * Fits a cubic B-spline through the given data points and traces it onto a chart. The constructor
 * builds a knot vector and solves a tridiagonal system for control points by forward elimination
 * and then back substitution. draw then steps a parameter through each knot span, weights four
 * control points with basis values from computeParam, and maps them to pixels through StepSize.
 * When the TrendLine's calculatemode is set, draw only records the last in-bounds point through
 * setEndPoint, so setChartBound should be called first; otherwise both bounds stay zero.
 */
package sellerio.chart;

//
// Trend line is calculated in this class.
//

public class BSpline {
  double knot[], xcontrol[], ycontrol[];
  int n;
  public final double MINDOUBLE = 1.0e-8;
  int chartMaxX, chartMaxY;
  public int endX, endY;

  public BSpline(double[] x, double[] y) {
    int i, j;
    double fA, fB;
    double fA2, fB2, fC2;
    double xr[], yr[], weight;
    double alpha[], beta[], gamma[];

    n = x.length;
    // Holds n+6 entries; the first four stay zero, and interior knots take their own index as
    // value, so knot[4]=4, knot[5]=5 and so on.
    knot = new double[n+2+4];
    xr=new double[n+1];             // initialization of an array
    yr=new double[n+1];             // initialization of an array
    alpha=new double[n+1];
    beta=new double[n+1];
    gamma=new double[n+1];

    // x must be non-empty and y at least as long as x, since the last point is read after this
    // loop even when it runs zero times.
    for (i = 0; i < n - 1; i++)
    {
      xr[i+1] = x[i];
      yr[i+1] = y[i];
      knot[i+4] = i + 4;
    }

    xr[i+1] = x[i];
    yr[i+1] = y[i];

    // After the loop i is n-1, so the last knot value is repeated three more times; for n=3 this
    // gives knot[5..8] all equal to 5.
    knot[i+4] = knot[i+5] = knot[i+6] = knot[i+3];

    for (j = 1; j <= n; j++)
    {
      //
      // Basis functions are calculated. B(j, 1, x) : 1 -> degree
      //
      fA = knot[j+3] - knot[j+1];
      fB = knot[j+3] - knot[j+2];

      if( fA != 0.0 )
      {
        fB2 = knot[j+2] - knot[j+1];
        fC2 = knot[j+3] - knot[j];
        fA2 = knot[j+4] - knot[j+1];

        if( fC2 != 0.0 )
          beta[j] = ( fB * fB ) / ( fC2 * fA );
        else
          beta[j] = 0.0;

        if( fA2 != 0.0 )
          gamma[j] = ( fB2 * fB2 ) / ( fA2 * fA );
        else
          gamma[j] = 0.0;
      }
      else
      {
        gamma[j] = 0.0;
        beta[j] = 0.0;
      }
      // Each row's three weights sum to one, with beta and gamma sitting beside the diagonal
      // alpha.
      alpha[j] = 1.0 - beta[j] - gamma[j];
    }

    //
    // Calculation for end condition
    //
    alpha[1] += beta[1];
    if( alpha[1] == 0.0 ) alpha[1] = MINDOUBLE;
    alpha[n] += gamma[n];
    if( alpha[n] == 0.0 ) alpha[n] = MINDOUBLE;

    // MINDOUBLE replaces an exactly zero pivot so the division by alpha[j-1] never divides by
    // zero.
    for( j = 2; j <= n; j++ )
    {
      weight = beta[j] / alpha[j-1];
      alpha[j] -= gamma[j-1] * weight;
      if( alpha[j] == 0.0 ) alpha[j] = MINDOUBLE;
      xr[j] -= xr[j-1] * weight;
      yr[j] -= yr[j-1] * weight;
    }

    //
    // Control points are calculated.
    //
    xcontrol = new double[n+2];
    ycontrol = new double[n+2];
    xcontrol[n] = xcontrol[n+1] = xr[n] / alpha[n];
    ycontrol[n] = ycontrol[n+1] = yr[n] / alpha[n];

    // Control points at 0 and n+1 copy their neighbours so draw can safely read indices i-3
    // through i.
    for( j = n - 1; j >= 1; j-- )
    {
      xcontrol[j] = ( xr[j] - gamma[j] * xcontrol[j+1] ) / alpha[j];
      ycontrol[j] = ( yr[j] - gamma[j] * ycontrol[j+1] ) / alpha[j];
    }

    xcontrol[0] = xcontrol[1];
    ycontrol[0] = ycontrol[1];
  }

  /**
   * param must have at least six slots; the loops rebuild basis values one degree at a time from
   * the indicator values.
   */
  void computeParam(int index, double u, double[] param) {
    int i = index - 3, j;
    double temp1, temp2;

    //
    // 0th order basis functions
    //
    for(j = 0; j < 6; j++)
      if((u >= knot[i++]) && (u < knot[i]))
        param[j] = 1.0;
      else
        param[j] = 0.0;

    //
    // 1st, 2nd order basis functions
    //
    for( j = 0; j < 3; j++ )
    {
      i = index - 3;
      for( int k = 0; k < 5 - j; k++ )
      {
        temp2 = knot[i+2+j]  - knot[i+1];
        temp1 = knot[i+j+1]  - knot[i];

        if(temp1 != 0.0)
          if(temp2 != 0.0)
            param[k] = ( (u - knot[i]) / temp1 ) * param[k] +
                       ( (knot[i + 2 + j] - u) / temp2 ) * param[k+1];
          else
            param[k] = ( ( u - knot[i] ) / temp1 ) * param[k];
        else {
          if(temp2 != 0.0)
            param[k] = ( ( knot[i + 2 + j] - u ) / temp2 ) * param[k+1];
          else
            param[k] = 0.0;
        }

        i++;
      }
    }

    //
    // 3rd order basis functions
    //
    param[3] = 1.0 - param[0] - param[1] - param[2];
  }

  public void draw(TrendLine basis, CGraphics g, StepSize chX, StepSize chY) {
    int i;
    double uStart, u, uStep;
    double ctrlBasis[];
    double temp;
    boolean drawLine = basis.calculatemode;
    int xStart, yStart, x, y;

    ctrlBasis = new double[4+2];   // 4 -> deg
    uStep = 0.025;

    xStart = chX.interpolatePixel2(xcontrol[0]);
    yStart = chY.interpolatePixel2(ycontrol[1]);

    // Zero-width spans at the repeated end knots give no samples, and each unit span yields 40
    // steps of 0.025.
    for( i = 3; i < n + 2; i++ )
    {
      uStart = knot[i];

      for( u = uStart; u < knot[i+1]; u += uStep )
      {
        computeParam(i, u, ctrlBasis);

        temp = ctrlBasis[0] * xcontrol[i-3] + ctrlBasis[1] * xcontrol[i-2] +
               ctrlBasis[2] * xcontrol[i-1] + ctrlBasis[3] * xcontrol[i];
        x = chX.interpolatePixel2(temp);

        temp = ctrlBasis[0] * ycontrol[i-3] + ctrlBasis[1] * ycontrol[i-2] +
               ctrlBasis[2] * ycontrol[i-1] + ctrlBasis[3] * ycontrol[i];
        y = chY.interpolatePixel2(temp);

        if( drawLine )
          setEndPoint(x, y);
        else
          basis.drawLimitLine(g, Integer.MIN_VALUE, Integer.MAX_VALUE, x, y, xStart, yStart);

        xStart = x;
        yStart = y;
      }
    }
  }

  public void setChartBound(int maxX, int maxY) {
    chartMaxX = maxX;
    chartMaxY = maxY;
  }

  /**
   * Later samples overwrite earlier ones, so the last sample inside both bounds is kept.
   */
  public void setEndPoint(int x, int y) {
    if( x <= chartMaxX && y <= chartMaxY)
    {
      endX = x;
      endY = y;
    }
  }
}
