/*
 * Carries one personnel-selection setting: its category, type and selection mode, a query key, and
 * the chosen departments, personnel and roles.
 */
package com.drarara.basedata.vo;

import java.util.List;
import lombok.Data;

/**
 * 人员设置
 */
@Data
public class PersonnelSetVO {

	private Long id;
	private String setCategory;
	private String setType;
	private String selectType;
	private String queryKey;
	private String deptIds;
	private List<Long> deptIdList;
	private List<Long> personnelIdList;
	private List<String> roleIdList;
	private List<String> roleList;
	private String isSelect;
}
