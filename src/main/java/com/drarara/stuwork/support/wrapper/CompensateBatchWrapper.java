/*
 * Builds a CompensateBatchVO from a CompensateBatch by copying its properties. It then adds the
 * school year label from the dictionary cache, the training levels split from a comma string, and
 * the ids of the batch's departments.
 */
package com.drarara.stuwork.support.wrapper;

import cn.hutool.core.util.StrUtil;

import com.drarara.stuwork.support.entity.CompensateBatch;
import com.drarara.stuwork.support.entity.CompensateBatchDept;
import com.drarara.stuwork.support.service.ICompensateBatchDeptService;
import com.drarara.stuwork.support.vo.CompensateBatchVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.system.cache.DictCache;

/**
 * 补助学院薪酬记录表包装类,返回视图层所需的字段
 */
public class CompensateBatchWrapper extends BaseEntityWrapper<CompensateBatch, CompensateBatchVO>  {

    public static CompensateBatchWrapper build() {
 		return new CompensateBatchWrapper();
	}

	@Override
	public CompensateBatchVO entityVO(CompensateBatch compensateBatch) {
		CompensateBatchVO compensateBatchVO = Objects.requireNonNull(BeanUtil.copy(compensateBatch, CompensateBatchVO.class));

		//获取学年名称
		String schoolYearName = DictCache.getValue("school_year", compensateBatch.getSchoolYear());
		compensateBatchVO.setSchoolYearName(schoolYearName);

		//获取培养层次
		String trainingLevel = compensateBatch.getTrainingLevel();
		// A blank or null level leaves trainingLevelList as the copy set it; otherwise a value
		// such as "1,2" becomes the list ["1","2"].
		if (StrUtil.isNotBlank(trainingLevel)) {
			List<String> trainingLevelList = Func.toStrList(trainingLevel);
			compensateBatchVO.setTrainingLevelList(trainingLevelList);
		}

		//获取学院
		ICompensateBatchDeptService batchDeptService = SpringUtil.getBean(ICompensateBatchDeptService.class);
		Map<String, Object> map = new HashMap<>();
		map.put("batch_id", compensateBatch.getId());
		// The service is fetched from the application context because the wrapper is made with
		// new, not by Spring. The query matches rows whose batch_id equals this batch's id, so
		// each converted batch costs one query.
		List<CompensateBatchDept> batchDeptList = batchDeptService.listByMap(map);
		// With no matching rows, deptIdList stays unset; otherwise the ids keep query order and
		// duplicates are not removed.
		if (batchDeptList != null && !batchDeptList.isEmpty()) {
			List<Long> list = batchDeptList.stream().map(CompensateBatchDept::getDeptId).collect(Collectors.toList());
			compensateBatchVO.setDeptIdList(list);
		}
		return compensateBatchVO;
	}

}
