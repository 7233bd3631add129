/*
 * Political-status codes grouped as lists of two-digit strings.
 */
package com.drarara.stuwork.honor.constant;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 政治面貌的常量对象
 */
public interface PoliticsConstants {
	/**
	 * 党员类政治面貌代码
	 */
	List<String> COMMUNIST_CODES  = new ArrayList<String>(){{
		// Double-brace initialisation creates an anonymous ArrayList subclass, and the list stays
		// mutable.
		add("01");
		add("02");
	}};
	/**
	 * 团员政治面貌代码
	 */
	List<String> YOUTH_LEAGUE_CODES  = new ArrayList<String>(){{
		add("03");
	}};
}
