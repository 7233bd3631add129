/*
 * Checks each row of the international project import sheet and turns its display names into
 * stored ids before the rows are saved. The constructor stores the two services and then calls
 * afterInit, which loads the lookups once per import: nationality and project-cycle dictionaries,
 * a department-name map, the current term's batches and the tenant's teachers. verifyHandler, the
 * per-row hook, reads these lookups and writes the resolved ids back onto the row. saveDataBase
 * passes the rows that passed to the project service.
 */
package com.drarara.stuwork.intl.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.TeacherCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.stuwork.intl.entity.IntlBatch;
import com.drarara.stuwork.intl.excel.template.IntlProjectTemplate;
import com.drarara.stuwork.intl.service.IIntlBatchService;
import com.drarara.stuwork.intl.service.IIntlProjectService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;

/**
 * 初始导入模板 数据校验handler
 */
public class IntlProjectTemplateReadListener extends ExcelTemplateReadListenerV1<IntlProjectTemplate> {

	private static final Logger log = LoggerFactory.getLogger(IntlProjectTemplateReadListener.class);

	private IIntlProjectService intlProjectService;
	private IIntlBatchService intlBatchService ;

    /**
     * Department name to id; if two departments share a name, the later one in the list wins.
     */
    private Map<String, Long> deptNameToIdMap;
	/**
	 * Looked up by the partner country name from the sheet; the value found becomes the row's
	 * partnerCountry.
	 */
	private Map<String, String> nationality;
	private Map<String, String> internationalProjectCycle;
	/**
	 * Only batches of the current school year and term; when null or empty, the batch check in
	 * verifyHandler is skipped.
	 */
	private List<IntlBatch> intlBatches;
	/**
	 * Teacher number to teacher, used to resolve the project leader's id.
	 */
	private Map<String, TeacherCache> teacherMap;

	public IntlProjectTemplateReadListener(BladeUser user, IIntlProjectService intlProjectService, IIntlBatchService intlBatchService) {
		super(user);
		this.intlProjectService =  intlProjectService;
		this.intlBatchService = intlBatchService;
		// Must follow the field assignments, because afterInit queries intlBatchService.
		afterInit();
	}

	public String getRedisKeyPrefix() {
		// Includes the user id, so each user's import data sits under its own key.
		return "import:stuwork:intl:project:"+user.getUserId();
	}

	public void afterInit() {
		nationality = DictCache.getValueKeyMap("nationality");
		internationalProjectCycle = DictBizCache.getValueKeyMap("international_project_cycle");
		List<Dept> deptList = SysCache.getDeptList("1");
		deptNameToIdMap = new HashMap<>();
		// A null or empty list leaves the map empty, so every college name then fails validation.
		if(deptList != null && !deptList.isEmpty()){
			deptList.forEach(dept->{
				deptNameToIdMap.put(dept.getDeptName(), dept.getId());
			});
		}
		SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
		// Stops the whole import before any row is read, since batches are filtered by the current
		// year and term.
		if (nowSchoolTerm == null) {
			throw new ApiException("未设置当前学年");
		}
		String schoolTerm = nowSchoolTerm.getSchoolTerm();
		String schoolYear = nowSchoolTerm.getSchoolYear();
		teacherMap = BaseCache.getTeacherMapNoToTeacher(SecureUtil.getTenantId());
		intlBatches = intlBatchService.list(Wrappers.<IntlBatch>lambdaQuery().eq(IntlBatch::getSchoolTerm,schoolTerm).eq(IntlBatch::getSchoolYear,schoolYear));
	}

    public void importEnd() {
    }

    public boolean saveDataBase(List<IntlProjectTemplate> successList, BladeUser user) {

        // Only rows that passed verifyHandler arrive here; the result is whatever the service
        // returns.
        return intlProjectService.importExcel(successList, user);
    }

    /**
     * 初始导入模板 的handler 数据校验
     */
    @Override
    public boolean verifyHandler(IntlProjectTemplate entity) {
        // Every check below runs even after an earlier one fails, so a single row can collect
        // several error messages.
        boolean isSuccess = true;

        /**
         * 批次名称
         */
        if(StrUtil.hasBlank(entity.getBatchName())){
            setErrorMessage(entity, "[所属批次]不能为空");
            isSuccess = false;
        }
        /**
         * 项目负责人工号
         */
        if(StrUtil.hasBlank(entity.getTeacherNo())){
            setErrorMessage(entity, "[项目负责人工号]不能为空;");
            isSuccess = false;
        }
	    /**
         * 申报单位
         */
        if(StrUtil.hasBlank(entity.getCollegeName())){
            setErrorMessage(entity,"[申报单位]不能为空;");
            isSuccess = false;
        }
	    /**
         * 项目名称
         */
        if(StrUtil.hasBlank(entity.getProjectName())){
            setErrorMessage(entity,"[项目名称]不能为空;");
            isSuccess = false;
        }
	    /**
         * 项目周期
         */
        if(StrUtil.hasBlank(entity.getProjectCycleName())){
            setErrorMessage(entity,"[项目周期]不能为空;");
            isSuccess = false;
        }
	    /**
         * 申报日期
         */
        if(StrUtil.hasBlank(entity.getApplyTime())||!ValidAndConvertUtils.validDateString(entity.getApplyTime())){
            isSuccess = false;
            setErrorMessage(entity,"[申报日期]校验不通过;");
        }
	    /**
         * 合作院校名称（中、英文）
         */
        if(StrUtil.hasBlank(entity.getPartnerName())){
            setErrorMessage(entity,"[合作院校名称（中、英文）]不能为空;");
            isSuccess = false;
        }
	    /**
         * 合作国家
         */
        if(StrUtil.hasBlank(entity.getPartnerCountryName())){
            setErrorMessage(entity,"[合作国别]不能为空;");
            isSuccess = false;
        }
	    /**
         * 预期选派规模
         */
        if(StrUtil.hasBlank(entity.getExpectedScale())){
            setErrorMessage(entity,"[预期选派规模]校验不通过;");
            isSuccess = false;
        }
	    /**
         * 选派专业
         */
        if(StrUtil.hasBlank(entity.getMajorName())){
            setErrorMessage(entity,"[选派专业]校验不通过;");
            isSuccess = false;
        }
	    /**
         * 拟派出开始日期
         */
        if(StrUtil.hasBlank(entity.getStartTime())||!ValidAndConvertUtils.validDateString(entity.getStartTime())){
            setErrorMessage(entity,"[拟派出开始日期]校验不通过;");
            isSuccess = false;
        }
	    /**
         * 拟派出结束日期
         */
        if(StrUtil.hasBlank(entity.getEndTime())||!ValidAndConvertUtils.validDateString(entity.getEndTime())){
            setErrorMessage(entity,"[拟派出结束日期]校验不通过;");
            isSuccess = false;
        }



		/**
		 * 数据库验证
		 * 先判断是否存在在填入,因为可能有一部分是不同的负责人工号
		 */

		// 批次
		if(intlBatches!=null && !intlBatches.isEmpty()){
			// The loop does not break, so if two batches share a name, the id of the last match is
			// kept.
			boolean batchFound = false;
			for (IntlBatch intlBatch : intlBatches) {
				if(entity.getBatchName().equals(intlBatch.getBatchName())){
					entity.setBatchId(intlBatch.getId());
					batchFound = true;
				}
			}
			if(!batchFound){
				setErrorMessage(entity,"[无效数据]:所属批次信息错误;");
				isSuccess = false;
			}
		}


		// 项目周期
		entity.setProjectCycle(internationalProjectCycle.get(entity.getProjectCycleName()));

		// 合作国别是否存在
		if (!nationality.containsKey(entity.getPartnerCountryName())){
			setErrorMessage(entity,"[无效数据]:国籍信息错误;");
			isSuccess = false;
		}else {
			entity.setPartnerCountry(nationality.get(entity.getPartnerCountryName()));
		}
		// 教师是否存在

		if (teacherMap.containsKey(entity.getTeacherNo())){
			entity.setTeacherId(teacherMap.get(entity.getTeacherNo()).getId());
		}else {
			setErrorMessage(entity,"[无效数据]:教师工号信息错误;");
			isSuccess = false;
		}

		// 学院
		StringBuilder collegeIds = new StringBuilder();
		log.info(StrUtil.format("verifyHandler - collegeName = {}",entity.getCollegeName()));
		// A comma-separated list is split on the ASCII comma only. For example, "A,B" with ids 3
		// and 7 builds "3,7,". An unknown name is flagged, but the known names are still
		// collected.
		if (entity.getCollegeName().contains(",")){
			String[] collegeNames = entity.getCollegeName().split(",");
			for(String collegeName:collegeNames){
				if(deptNameToIdMap.containsKey(collegeName)){
					collegeIds.append(deptNameToIdMap.get(collegeName)).append(",");
				}else {
					setErrorMessage(entity,"[无效数据]:学院信息错误;");
					isSuccess = false;
				}
			}
			// Drops the trailing comma, so "3,7," becomes "3,7". If no name matched, collegeId is
			// not set.
			if(collegeIds.length() > 0){
				entity.setCollegeId(collegeIds.substring(0, collegeIds.length() - 1));
			}

		}else {
			if(deptNameToIdMap.containsKey(entity.getCollegeName())){
				// A single name stores its id as a plain string, for example "3".
				entity.setCollegeId(deptNameToIdMap.get(entity.getCollegeName())+"");
			}else{
				setErrorMessage(entity,"[无效数据]:学院信息错误;");
				isSuccess = false;
			}
		}
        // True only when no check failed, which tells the caller whether this row goes to the
        // success list.
        return isSuccess;
    }
}
