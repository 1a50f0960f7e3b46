package sellerio.chart.chart2d;

/**
 * A generic Matrix containing doubles.
 */

public class GenMatrix {

	protected int nr, nc;
	protected double[][] element;

	public GenMatrix(int nr, int nc) {
		this.nr = nr;
		this.nc = nc;
		element = new double[nr][nc];
	}

	/**
	 * Get the number of columns
	 */
	public int cols() {
		return nc;
	}

	/**
	 * Invert the matrix "in-place"
	 */
	public void destructiveInvert() throws ArithmeticException {

		int i, j, k, l;
		double temp, pivot;
		int n2 = nr;
		int ic = 0, ir = 0, irow, icol;
		int rowpiv[], col0[];
		int storage[];

		// . initialisation

		rowpiv = new int[n2];
		col0 = new int[n2];
		storage = new int[n2];

		// . search of a pivot

		for (i = 0; i < n2; i++) {
			pivot = 0.;
			for (irow = 0; irow < n2; irow++) {
				// Looks only at rows and columns not yet pivoted and takes the largest absolute
				// value. With >=, ties go to the later entry.
				if (storage[irow] != 1) {
					for (icol = 0; icol < n2; icol++) {
						if (storage[icol] == 0) {
							if (Math.abs(element[irow][icol]) >= pivot) {
								pivot = Math.abs(element[irow][icol]);
								ir = irow;
								ic = icol;
							}
						} else if (storage[icol] > 1) {
							throw new ArithmeticException(
								"destructiveInvert: Singular Matrix-position 1");
						}
					}
				}
			}
			// Counts how often each column has served as pivot. A count above 1 is treated as
			// singular.
			storage[ic]++;

			// . ir is the line of the pivot : exchange of rows if not on
			// diagonal

			if (ir != ic) {
				for (l = 0; l < n2; l++) {
					temp = element[ir][l];
					element[ir][l] = element[ic][l];
					element[ic][l] = temp;
				}
			}

			// . initialize rows - cols to find permutations matrix at the end

			rowpiv[i] = ir;
			col0[i] = ic;

			// swap complete, the pivot is now on the diagonal

			if (element[ic][ic] == 0.) {
				throw new ArithmeticException(
					"destructiveInvert: Singular Matrix-position 2");
			}
			pivot = 1. / element[ic][ic];
			// The diagonal is set to 1 before scaling, so after the row multiply it holds 1/pivot
			// and the inverse builds up in place.
			element[ic][ic] = 1.;

			// . Division by the pivot

			for (l = 0; l < n2; l++)
				element[ic][l] *= pivot;

			// Eliminate the pivot column from the other rows

			for (l = 0; l < n2; l++) {
				if (l != ic) {
					temp = element[l][ic];
					// The pivot column is zeroed first, so after the subtraction it holds
					// -temp/pivot.
					element[l][ic] = 0.;
					for (j = 0; j < n2; j++) {
						element[l][j] -= element[ic][j] * temp;
					}
				}
			}
		} // end main loop on i

		// we can now exchange the columns of the matrices to go back to the
		// initial solution

		for (j = n2 - 1; j >= 0; j--) {
			if (rowpiv[j] != col0[j]) {
				for (k = 0; k < n2; k++) {
					temp = element[k][rowpiv[j]];
					element[k][rowpiv[j]] = element[k][col0[j]];
					element[k][col0[j]] = temp;
				}
			}
		}
	}

	/**
	 * Get the element at row i, column j of the matrix
	 */
	public double get(int i, int j) {
		return element[i][j];
	}

	/**
	 * Multiply two matrices and store the result in this matrix
	 */
	public void inplaceArgTimesArg(GenMatrix left, GenMatrix right) {
		double s;
		for (int i = 0; i < nr; i++) {
			for (int j = 0; j < nc; j++) {
				s = 0;
				for (int k = 0; k < left.nc; k++) {
					s += left.element[i][k] * right.element[k][j];
				}
				element[i][j] = s;
			}
		}
	}

	/**
	 * Get the number of rows
	 */
	public int rows() {
		return nr;
	}

	/**
	 * Set an element in a matrix
	 */
	public void set(int i, int j, double d) {
		element[i][j] = d;
	}

	/**
	 * Get the size of a matrix
	 */
	public int size() {
		return nr * nc;
	}

	/**
	 * Multiply the matrix by another one
	 */
	public GenMatrix times(GenMatrix g) {
		GenMatrix h = new GenMatrix(nr, g.nc);
		h.inplaceArgTimesArg(this, g);
		return h;
	}

	/**
	 * Transpose to matrix
	 */
	public GenMatrix transpose() {

		GenMatrix h = new GenMatrix(nc, nr);
		for (int i = 0; i < nr; i++) {
			for (int j = 0; j < nc; j++) {
				h.element[j][i] = element[i][j];
			}
		}
		return h;
	}
}
