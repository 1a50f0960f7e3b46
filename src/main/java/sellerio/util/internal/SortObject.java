/*
 * Quicksorts an ICompareObject array in place using each element's greaterThan and returns the
 * wrapped values in sorted order. The sort is not stable, and the caller's array is left
 * reordered.
 */
package sellerio.util.internal;

public class SortObject {
	private static void QuickSort(ICompareObject[] arr, int floor, int ceiling,
			boolean ascending) {
		ICompareObject partitionElement;
		int left = floor, right = ceiling;
		if (ceiling > floor) {
			// Middle pivot; the left < ceiling and right > floor checks keep both scans inside the
			// range, and an empty array gives ceiling -1, so nothing runs.
			partitionElement = arr[(floor + ceiling) / 2];

			while (left <= right) {
				while (left < ceiling
						&& partitionElement.greaterThan(ascending, arr[left])) {
					++left;
				}

				while (right > floor
						&& arr[right].greaterThan(ascending, partitionElement)) {
					--right;
				}

				if (left <= right) {
					swap(arr, left, right);
					++left;
					--right;
				}
			}

			if (floor < right) {
				QuickSort(arr, floor, right, ascending);
			}
			if (left < ceiling) {
				QuickSort(arr, left, ceiling, ascending);
			}
		}
	}

	public static Object[] sort(ICompareObject[] array, boolean ascending) {
		start(array, ascending);
		int len = array.length;
		Object[] retArray = new Object[len];
		for (int i = 0; i < len; i++) {
			retArray[i] = array[i].getValue();
		}
		return retArray;
	}

	private static void start(ICompareObject[] a, boolean ascending) {
		QuickSort(a, 0, a.length - 1, ascending);
	}

	private static void swap(ICompareObject[] itemsToSort, int leftOrder,
			int rightOrder) {
		ICompareObject tmp = itemsToSort[leftOrder];
		itemsToSort[leftOrder] = itemsToSort[rightOrder];
		itemsToSort[rightOrder] = tmp;
	}
}
