/*
 * Carries a dish's cooking steps as a Serializable list, so a Menu can travel in an Intent extra
 * to DetailsActivity.
 */
package org.vv.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** One dish: its steps, each a map with "sid", "txt" and "subImgUrl", in document order. */
public class Menu implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	public List<Map<String, String>> getList() {
		return list;
	}
}
