/*
 * Serves military-training deferral and exemption applications: a paged keyword query, deletion by
 * id list with a count summary, and import through an Excel template. The template rows and the
 * import both use the "drill_apply_type" business dictionary and the "school_year" system
 * dictionary. Export writes display values, and import maps those values back to dictionary keys.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.DrillApply;
import com.drarara.stuwork.daily.excel.template.DrillImportTemplate;
import com.drarara.stuwork.daily.mapper.DrillApplyMapper;
import com.drarara.stuwork.daily.service.IDrillApplyService;
import com.drarara.stuwork.daily.vo.DrillApplyVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DrillApplyServiceImpl extends BasicServiceImpl<DrillApplyMapper, DrillApply> implements IDrillApplyService {

	@Override
	public IPage<DrillApplyVO> selectDrillApplyPage(IPage<DrillApplyVO> page, DrillApplyVO drillApply) {
		if (StrUtil.isNotBlank(drillApply.getQueryKey())) {
			drillApply.setQueryKey("%" + drillApply.getQueryKey() + "%");
		}
		// The keyword is wrapped in percent signs for a LIKE match, and the mapper's rows are set
		// as the records of the given page.
		return page.setRecords(baseMapper.selectDrillApplyPage(page, drillApply));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		// Removes each id separately and counts successes and failures, so a failed removal does
		// not stop the loop. A success result is returned carrying both counts and a fixed reason
		// text for the failures.
		int cntSuccess = 0;
		int cntFail = 0;
		for (Long id : ids) {
			boolean res = deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "军训缓训/免训申请表已被使用，不可删除"));
	}

    @Transactional
	boolean deleteById(Long id) {
		return removeById(id);
    }

	/**
	 * 导出模版
	 */
    @Override
    public List<DrillImportTemplate> exportTemplate(){
	    // Produces one row per school year name; apply types fill only the first rows. For
	    // example, 3 apply types and 5 school years give 5 rows, and the last two have no type.
	    List<DrillImportTemplate> list = new ArrayList<>();

		List<String> applyType = DictBizCache.getValueList("drill_apply_type");
		List<String> schoolYearNames = DictCache.getValueList("school_year");
        for (int i = 0; i < schoolYearNames.size(); i++) {
	        DrillImportTemplate template = new DrillImportTemplate();
	        if(i < applyType.size()){
		        template.setAppliedType(applyType.get(i));
	        }
	        if(i<schoolYearNames.size()){
		        template.setSchoolYear(schoolYearNames.get(i));
	        }
	        list.add(template);
        }

        return list;
    }

	/**
	 * 导入数据到表中
	 */
	@Override
	public boolean importExcel(List<DrillImportTemplate> template, BladeUser user) {
		// The value-to-key maps turn the spreadsheet's display text back into stored codes, so
		// text not found in a dictionary is stored as null.
		Map<String, String> drillType = DictBizCache.getValueKeyMap("drill_apply_type");
        Map<String, String> schoolYear = DictCache.getValueKeyMap("school_year");
        List<DrillApply> list = template.stream().map(m -> {
            DrillApply drillApply = new DrillApply();
            drillApply.setStudentId(m.getStudentId());
            drillApply.setSchoolYear(schoolYear.get(m.getSchoolYear()));
            drillApply.setAppliedType(drillType.get(m.getAppliedType()));
            drillApply.setAppliedReason(m.getAppliedReason());
            // Every imported row starts with approval status "12" and as not deleted, with creator
            // and tenant taken from the importing user.
            drillApply.setApprovalStatus("12");
            drillApply.setCreateUser(user.getUserId());
            drillApply.setCreateTime(new Date());
            drillApply.setTenantId(user.getTenantId());
            drillApply.setIsDeleted(0);
            return drillApply;
        }).collect(Collectors.toList());
        return this.saveBatch(list);
    }


	@Override
	public boolean isApplied(Long studentId, String schoolYear) {
		// Returns true only when the mapper finds no record for this student and school year; any
		// match makes it false.
		if (this.baseMapper.selectNumByStudentIdAndSchoolYear(studentId, schoolYear) > 0) {
			return false;
		}
		return true;
	}

}
