/*
 * Pairs a name with a key so that names can be ordered by the value IOUtil2.getValue reads from
 * each key.
 */
package sellerio.chart;

public class KeyPair {
	Object name;
	Object key;	

	public KeyPair(Object name0,Object key0){
		name=name0;
		key=key0;
	}

	/**
	 * Selection-sorts pairs in place in ascending order, then copies out the names; keys 3, 1, 2
	 * return their names in the order 1, 2, 3.
	 */
	public static Object[] sortkey(KeyPair[] pairs){
		Object names[]=new Object[pairs.length];
		double d1,d2;
        int k;
		for(int i=0;i<pairs.length;i++){
		    k=i;
			d1=IOUtil2.getValue(pairs[i].key);
			for(int j=i+1;j<pairs.length;j++){
			    if((d2=IOUtil2.getValue(pairs[j].key))<d1){
                    d1=d2;
					k=j;
				}
			}
			if(i!=k){
				KeyPair temp=pairs[i];
				pairs[i]=pairs[k];
				pairs[k]=temp;
			}

		}

		for(int i=0;i<pairs.length;i++) names[i]=pairs[i].name;
		return names;
	}
}
