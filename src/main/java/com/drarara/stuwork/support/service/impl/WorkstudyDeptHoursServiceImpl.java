/*
 * Builds a two-level department tree for work-hour quotas. Each top node is an entry of the
 * "dwlbm" dictionary and holds the merged department trees whose classes value equals that entry's
 * key. tree and treeForHistory differ only in the mapper query they run, and treeForHistory also
 * passes allocateType to it.
 */
package com.drarara.stuwork.support.service.impl;

import com.drarara.stuwork.support.entity.WorkstudyDeptHours;
import com.drarara.stuwork.support.mapper.WorkstudyDeptHoursMapper;
import com.drarara.stuwork.support.service.IWorkstudyDeptHoursService;
import com.drarara.stuwork.support.vo.WorkstudyDeptHoursVO;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.node.ForestNodeMerger;
import org.springblade.system.entity.Dict;
import org.springblade.system.feign.IDictClient;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class WorkstudyDeptHoursServiceImpl extends BasicServiceImpl<WorkstudyDeptHoursMapper, WorkstudyDeptHours> implements IWorkstudyDeptHoursService {
	private IDictClient iDictClient;

	@Override
	public List<WorkstudyDeptHoursVO> tree(String tenantId, String startDate, String endDate, String schoolYear) {
		// The flat rows from the mapper are merged into trees, and each resulting root is then
		// attached under a dictionary node below.
		List<WorkstudyDeptHoursVO> deptTreeList = ForestNodeMerger.merge(baseMapper.tree(tenantId, null, startDate, endDate, schoolYear));
		List<Dict> dwlbmList = iDictClient.getList("dwlbm").getData();
		List<WorkstudyDeptHoursVO> lbTreeList = new ArrayList<>();
		dwlbmList.forEach(dict -> {
			WorkstudyDeptHoursVO deptTreeVO = new WorkstudyDeptHoursVO();
			// The dictionary key must parse as a long, or Long.valueOf throws. The same number is
			// used as id, key and value, and the node gets parent 0 and is marked disabled.
			Long value = Long.valueOf(dict.getDictKey());
			deptTreeVO.setCode(dict.getDictKey());
			deptTreeVO.setKey(value);
			deptTreeVO.setTitle(dict.getDictValue());
			deptTreeVO.setId(value);
			deptTreeVO.setParentId(0L);
			deptTreeVO.setValue(value);
			deptTreeVO.setDisabled(Boolean.TRUE);
			lbTreeList.add(deptTreeVO);
			// Every merged root is compared with each dictionary key. A root whose classes value
			// matches no key is left out of the result, and classes must be non-null for equals to
			// be called on it.
			deptTreeList.forEach(deptTreeVO1 -> {
				if (deptTreeVO1.getClasses().equals(dict.getDictKey())) {
					deptTreeVO.getChildren().add(deptTreeVO1);
				}
			});
		});
		return lbTreeList;
	}

	/**
	 * 获取历史数据
	 *
	 * @param allocateType
	 * @param startDate
	 * @param endDate
	 * @param schoolYear
	 * @return
	 */
	@Override
	public List<WorkstudyDeptHoursVO> treeForHistory(String allocateType, String startDate, String endDate, String schoolYear) {
		// The rest of this method builds the same dictionary-grouped tree as tree().
		List<WorkstudyDeptHoursVO> deptTreeList = ForestNodeMerger.merge(baseMapper.treeForHistory(allocateType ,null, startDate, endDate, schoolYear));
		System.out.println("deptTreeList = " + deptTreeList);
		List<Dict> dwlbmList = iDictClient.getList("dwlbm").getData();
		List<WorkstudyDeptHoursVO> lbTreeList = new ArrayList<>();
		dwlbmList.forEach(dict -> {
			WorkstudyDeptHoursVO deptTreeVO = new WorkstudyDeptHoursVO();
			Long value = Long.valueOf(dict.getDictKey());
			deptTreeVO.setCode(dict.getDictKey());
			deptTreeVO.setKey(value);
			deptTreeVO.setTitle(dict.getDictValue());
			deptTreeVO.setId(value);
			deptTreeVO.setParentId(0L);
			deptTreeVO.setValue(value);
			deptTreeVO.setDisabled(Boolean.TRUE);
			lbTreeList.add(deptTreeVO);
			deptTreeList.forEach(deptTreeVO1 -> {
				if (deptTreeVO1.getClasses().equals(dict.getDictKey())) {
					deptTreeVO.getChildren().add(deptTreeVO1);
				}
			});
		});
		return lbTreeList;
	}
}
