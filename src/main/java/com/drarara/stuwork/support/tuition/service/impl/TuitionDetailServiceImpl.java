/*
 * Manages tuition-reduction batches and per-student applications, and drives their approval
 * through an external workflow reached via CommonBatchApproveUtils. Every workflow call is keyed
 * by the yyid that getYyid derives from the "flow_url" dictionary. The user's to-do or completed
 * task lists supply process instance ids, and these filter the rows the mapper returns.
 * setFlowColumnValue then copies taskId, taskName, fid and ffid onto the VOs by process instance
 * id. The approval methods build form JSON from those values, submit it to the workflow, and only
 * then write approvalStatus and batchApproveStatus back to the local rows, so setFlowColumnValue
 * must run before any instance is built.
 */
package com.drarara.stuwork.support.tuition.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.feign.IFlowReflectClient;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.basedata.vo.FlowReflectVO;
import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.entity.TuitionBatchLevel;
import com.drarara.stuwork.support.excel.template.TuitionTemplate;
import com.drarara.stuwork.support.excel.template.TuitionTemplateV2;
import com.drarara.stuwork.support.feign.IConditionClient;
import com.drarara.stuwork.support.service.ISubsidyQuotaDetailService;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.tuition.entity.TuitionDetail;
import com.drarara.stuwork.support.tuition.entity.TuitionLevel;
import com.drarara.stuwork.support.tuition.entity.TuitionType;
import com.drarara.stuwork.support.tuition.mapper.TuitionDetailMapper;
import com.drarara.stuwork.support.tuition.service.ITuitionBatchLevelService;
import com.drarara.stuwork.support.tuition.service.ITuitionDetailService;
import com.drarara.stuwork.support.tuition.service.ITuitionLevelService;
import com.drarara.stuwork.support.tuition.service.ITuitionQuotaSchemeService;
import com.drarara.stuwork.support.tuition.service.ITuitionTypeService;
import com.drarara.stuwork.support.tuition.vo.BatchApproveNoEvalScheduleStaticVO;
import com.drarara.stuwork.support.tuition.vo.BatchApproveScheduleStaticTuitionQueryParamVO;
import com.drarara.stuwork.support.tuition.vo.TuitionBatchVO;
import com.drarara.stuwork.support.tuition.vo.TuitionDetailVO;
import com.drarara.stuwork.support.tuition.vo.TuitionFlowDetailVO;
import com.drarara.stuwork.support.tuition.vo.TuitionQuotaLevelVO;
import com.drarara.stuwork.support.tuition.vo.TuitionQuotaSchemeVO;
import com.drarara.stuwork.support.utils.CrowdCoverUtil;
import com.drarara.stuwork.support.utils.FlowButtonFormatUtil;
import com.drarara.stuwork.support.vo.ConditionSetVO;
import com.drarara.stuwork.support.vo.CrowdCoverParamVO;
import com.drarara.stuwork.support.vo.CrowdCoverResultVO;
import com.drarara.stuwork.support.vo.SupportBatchVO;
import com.drarara.stuwork.support.wrapper.TuitionBatchWrapper;
import com.drarara.stuwork.support.wrapper.TuitionWrapper;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang.StringUtils;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * Dependencies are injected through the Lombok all-args constructor. tuitionBatchLevelService and
 * batchLevelService have the same interface type, and each is used to read or save the level rows
 * attached to a batch.
 */
@Slf4j
@Service
@AllArgsConstructor
public class TuitionDetailServiceImpl extends BasicServiceImpl<TuitionDetailMapper, TuitionDetail> implements ITuitionDetailService {
	private final ISupportBatchService supportBatchService;
	private final ISchoolCalendarClient schoolCalendarClient;
	private final ISubsidyQuotaDetailService subsidyQuotaDetailService;
	private final ITuitionQuotaSchemeService quotaSchemeService;

	private final IConditionClient conditionClient;
	private final ITuitionLevelService tuitionLevelService;
	private final ITuitionTypeService tuitionTypeService;
	private final ITuitionBatchLevelService tuitionBatchLevelService;
	
	private final IStudentClient studentClient;
	private final IClassTeacherClient classTeacherClient;
	private final IDeptManagerClient deptManagerClient;
    private final IFlowReflectClient flowReflectClient;

	private final ITuitionBatchLevelService batchLevelService;
	
	/**
	 * 学费减免批次新增修改
	 */
	@Override
	public SupportBatchVO tuitionBatchSaveOrUpdate(SupportBatchVO socialBatch) {
		boolean isSuccess;

		// An empty id means insert. A batch is rejected when another batch has the same category
		// and school year. The term is added to the match only when one is supplied, so a batch
		// saved without a term clashes with any batch of that year and category.
		if (Func.isEmpty(socialBatch.getId())) {

			LambdaQueryWrapper<SupportBatch> queryWrapper = new LambdaQueryWrapper<>();
			queryWrapper.eq(SupportBatch::getBatchCategory, socialBatch.getBatchCategory());
			queryWrapper.eq(SupportBatch::getSchoolYear, socialBatch.getSchoolYear());
			if (StrUtil.isNotBlank(socialBatch.getSchoolTerm())) {
				queryWrapper.eq(SupportBatch::getSchoolTerm, socialBatch.getSchoolTerm());
			}
			int count = supportBatchService.count(queryWrapper);
			if (count > 0) {
				throw new ServiceException("本学年已有学费减免申请批次了");
			}
			// Later in this method, socialBatch.getId() is read to count detail rows and to save
			// levels, so after an insert it depends on the id that save assigns to the entity.
			supportBatchService.save(socialBatch);
		} else {
			LambdaQueryWrapper<SupportBatch> queryWrapper = new LambdaQueryWrapper<>();
			queryWrapper.eq(SupportBatch::getBatchCategory, socialBatch.getBatchCategory());
			queryWrapper.eq(SupportBatch::getSchoolYear, socialBatch.getSchoolYear());
			if (StrUtil.isNotBlank(socialBatch.getSchoolTerm())) {
				queryWrapper.eq(SupportBatch::getSchoolTerm, socialBatch.getSchoolTerm());
			}
			// Excluding the batch's own id stops an unchanged re-save from counting itself as a
			// duplicate.
			queryWrapper.ne(BasicEntity::getId, socialBatch.getId());
			int count = supportBatchService.count(queryWrapper);
			if (count > 0) {
				throw new ServiceException("本学年已有学费减免申请批次了");
			}
			isSuccess = supportBatchService.updateById(socialBatch);
		}

		// Levels are saved only while no detail row references the batch and the request carries a
		// level list. Once any application exists, level changes sent with the batch are not
		// written.
		int count = this.count(Wrappers.<TuitionDetail>lambdaQuery().eq(TuitionDetail::getBatchId,socialBatch.getId()));
		if (count == 0 && CollectionUtil.isNotEmpty(socialBatch.getTuitionBatchLevelList())) {
			isSuccess = tuitionBatchLevelService.saveOrUpdateBatchLevelList(socialBatch);
		}

		return socialBatch;
	}
	@Override
	public IPage<TuitionDetailVO> selectTuitionDetailPage(IPage<TuitionDetailVO> page, TuitionDetailVO tuitionDetailVO,BladeUser bladeUser) {
		// The key is wrapped in % for a LIKE match, which changes the caller's VO, so passing the
		// same VO through twice wraps it twice.
		if (StrUtil.isNotBlank(tuitionDetailVO.getQueryKey())){
			tuitionDetailVO.setQueryKey("%"+tuitionDetailVO.getQueryKey()+"%");
		}
        // The department filter is widened to the whole subtree from SysCache plus the department
        // itself. For example, dept 10 with children 11 and 12 becomes [11, 12, 10]. A department
        // with no children becomes [10].
        if (Func.notNull(tuitionDetailVO.getDeptId())){
            List<Long> deptIds = new ArrayList<>();
            List<Dept> deptChild = SysCache.getDeptChild(tuitionDetailVO.getDeptId());
            if (deptChild != null && deptChild.size()>0){
                deptIds = deptChild.stream().map(dept -> dept.getId()).collect(Collectors.toList());
            }
            deptIds.add(tuitionDetailVO.getDeptId());
            tuitionDetailVO.setDeptIds(deptIds);
        }
		// The mapper receives the page for paging. Its rows then get dictionary names and a
		// data-source label before the workflow lookup.
		List<TuitionDetailVO> pageRecords = baseMapper.selectTuitionDetailPage(page, tuitionDetailVO);
		pageRecords = getTuitionDetailInit(pageRecords);
		if (pageRecords != null && pageRecords.size()>0){
			//获取审批接口传参processInstanceIds
			String processInstanceIds = StrUtil.join(",",pageRecords.stream().map(tuitionDetail -> tuitionDetail.getProcessInstanceId()).collect(Collectors.toList()));
			JSONObject jsonObject = CommonBatchApproveUtils.getTaskInfoForBatch(processInstanceIds, bladeUser);
			if (jsonObject != null){
				setFlowColumnValue(pageRecords, jsonObject);
			}
		}
		return page.setRecords(pageRecords);
	}
	/**
	 * Same steps as selectTuitionDetailPage: widen the key and the department, map dictionary
	 * names, fill workflow columns. Only the mapper query (selectTuitionDetailPageV2) differs.
	 */
	@Override
	public IPage<TuitionDetailVO> selectTuitionDetailPageV2(IPage<TuitionDetailVO> page, TuitionDetailVO tuitionDetailVO,BladeUser bladeUser) {
		if (StrUtil.isNotBlank(tuitionDetailVO.getQueryKey())){
			tuitionDetailVO.setQueryKey("%"+tuitionDetailVO.getQueryKey()+"%");
		}
        if (Func.notNull(tuitionDetailVO.getDeptId())){
            List<Long> deptIds = new ArrayList<>();
            List<Dept> deptChild = SysCache.getDeptChild(tuitionDetailVO.getDeptId());
            if (deptChild != null && deptChild.size()>0){
                deptIds = deptChild.stream().map(dept -> dept.getId()).collect(Collectors.toList());
            }
            deptIds.add(tuitionDetailVO.getDeptId());
            tuitionDetailVO.setDeptIds(deptIds);
        }
		List<TuitionDetailVO> pageRecords = baseMapper.selectTuitionDetailPageV2(page, tuitionDetailVO);
		pageRecords = getTuitionDetailInit(pageRecords);
		if (pageRecords != null && pageRecords.size()>0){
			//获取审批接口传参processInstanceIds
			String processInstanceIds = StrUtil.join(",",pageRecords.stream().map(tuitionDetail -> tuitionDetail.getProcessInstanceId()).collect(Collectors.toList()));
			JSONObject jsonObject = CommonBatchApproveUtils.getTaskInfoForBatch(processInstanceIds, bladeUser);
			if (jsonObject != null){
				setFlowColumnValue(pageRecords, jsonObject);
			}
		}
		return page.setRecords(pageRecords);
	}
	@Override
	public TuitionDetailVO getOneDetail(TuitionDetail tuitionDetail) {
		// Only the id of the argument is used. The first mapper row is returned, or null when the
		// id matches nothing.
		List<TuitionDetailVO> voList = baseMapper.getDetailById(tuitionDetail.getId());
		if (CollectionUtil.isNotEmpty(voList)){
			return voList.get(0);
		}
		return null;
	}

	@Override
	public boolean saveOrUpdateDetail(TuitionDetailVO tuitionDetailVO) {
		boolean isSuccess = true;
		// A student may hold only one application per batch. Both the insert and the update
		// branches count other rows with the same batch and student and throw if any exist.
		if (Func.isEmpty(tuitionDetailVO.getId())){
			int count = this.count(Wrappers.<TuitionDetail>lambdaQuery().eq(TuitionDetail::getBatchId,tuitionDetailVO.getBatchId()).eq(TuitionDetail::getStudentId,tuitionDetailVO.getStudentId()));
			if (count > 0){
				throw new ServiceException("该学生已经申请过该批次学费减免");
			}
			if (StringUtils.isBlank(tuitionDetailVO.getApprovalStatus())){
				// getAmount throws when the level or the student's tuition standard is missing, so
				// the insert stops before save. The amount it returns is not stored on the VO
				// here.
				this.getAmount(tuitionDetailVO.getLevelId(), tuitionDetailVO.getStudentId());
				// Status "11" marks entries created here. getTuitionDetailInit maps it to
				// data-source key "02", and getTuitionApproveList includes it.
				tuitionDetailVO.setApprovalStatus("11");
			}

			isSuccess = this.save(tuitionDetailVO);
		}else {
			int count = this.count(Wrappers.<TuitionDetail>lambdaQuery().eq(TuitionDetail::getBatchId,tuitionDetailVO.getBatchId()).eq(TuitionDetail::getStudentId,tuitionDetailVO.getStudentId()).ne(BasicEntity::getId,tuitionDetailVO.getId()));
			if (count>0){
				throw new ServiceException("该学生已经申请过该批次学费减免");
			}
			// An update keeps whatever approvalStatus and amount the VO carries; neither is
			// recomputed.
			isSuccess = this.updateById(tuitionDetailVO);
		}

		return isSuccess;
	}

	@Override
	public boolean saveOrUpdateDetailV2(TuitionDetailVO tuitionDetailVO) {
		// 获取批次，设置批次的学年、学期
		SupportBatch supportBatch = supportBatchService.getById(tuitionDetailVO.getBatchId());
		// An unknown batch id returns false without throwing, so callers must check the result.
		if (supportBatch == null){
			return false;
		}
		// School year and term are always overwritten with the batch's values, whatever the client
		// sent.
		tuitionDetailVO.setSchoolYear(supportBatch.getSchoolYear());
		tuitionDetailVO.setSchoolTerm(supportBatch.getSchoolTerm());
		boolean isSuccess = true;
		if (Func.isEmpty(tuitionDetailVO.getId())){
			int count = this.count(Wrappers.<TuitionDetail>lambdaQuery().eq(TuitionDetail::getBatchId,tuitionDetailVO.getBatchId()).eq(TuitionDetail::getStudentId,tuitionDetailVO.getStudentId()));
			if (count > 0){
				throw new ServiceException("该学生已经申请过该批次学费减免");
			}
			// Unlike saveOrUpdateDetail, no amount or level check runs before the insert.
			if (StringUtils.isBlank(tuitionDetailVO.getApprovalStatus())){
				tuitionDetailVO.setApprovalStatus("11");
			}

			isSuccess = this.save(tuitionDetailVO);
		}else {
			int count = this.count(Wrappers.<TuitionDetail>lambdaQuery().eq(TuitionDetail::getBatchId,tuitionDetailVO.getBatchId()).eq(TuitionDetail::getStudentId,tuitionDetailVO.getStudentId()).ne(BasicEntity::getId,tuitionDetailVO.getId()));
			if (count>0){
				throw new ServiceException("该学生已经申请过该批次学费减免");
			}
			isSuccess = this.updateById(tuitionDetailVO);
		}

		return isSuccess;
	}

	@Override
	public List<SupportBatchVO> getTuitionBatchList() {
		List<SupportBatchVO> voList = new ArrayList<>();
		// Only batches of category "batch_category_tuition" are listed, newest school year first.
		List<SupportBatch> supportBatchList = supportBatchService.list(Wrappers.<SupportBatch>lambdaQuery().eq(SupportBatch::getBatchCategory,"batch_category_tuition").orderByDesc(SupportBatch::getSchoolYear));
		if (CollectionUtil.isNotEmpty(supportBatchList)){
			voList = supportBatchList.stream().map(x -> BeanUtil.copy(x, SupportBatchVO.class)).collect(Collectors.toList());
		}
		// Each batch costs one level query. The batch's levelAmountType is taken from its first
		// level row, and an empty level list leaves levelAmountType unset while still setting an
		// empty list.
		voList.forEach(vo->{
			List<TuitionBatchLevel> tuitionBatchLevelList = tuitionBatchLevelService.list(Wrappers.<TuitionBatchLevel>lambdaQuery().eq(TuitionBatchLevel::getBatchId, vo.getId()));
			if (CollectionUtil.isNotEmpty(tuitionBatchLevelList)){
				vo.setLevelAmountType(tuitionBatchLevelList.get(0).getLevelAmountType());
			}
			vo.setTuitionBatchLevelList(tuitionBatchLevelList);
		});
		return voList;
	}

	/**
	 * Translates the code columns of each row into dictionary labels. A code missing from its
	 * dictionary leaves the label null. The list is changed in place and returned.
	 */
	private List<TuitionDetailVO> getTuitionDetailInit(List<TuitionDetailVO> pageRecords) {
		Map<String, String> trainingLevelKeyRefValue = DictCache.getKeyValueMap("training_level");
		Map<String, String> studentTypeKeyRefValue = DictCache.getKeyValueMap("student_type");
		Map<String, String> sexKeyRefValue = DictCache.getKeyValueMap("sex");
		Map<String, String> politicsCodeKeyRefValue = DictCache.getKeyValueMap("politics_code");
		Map<String, String> nationKeyRefValue = DictCache.getKeyValueMap("nation");
		Map<String, String> povertyLevelKeyRefValue = DictCache.getKeyValueMap("poverty_level");

		Map<String, String> tuitionDataSourceMap = DictBizCache.getKeyValueMap("tuition_data_source");


		System.out.println("map = " + tuitionDataSourceMap);
		pageRecords.forEach(detailVO-> {
			if (StrUtil.isNotBlank(detailVO.getTrainingLevel())){
				detailVO.setTrainingLevelName(trainingLevelKeyRefValue.get(detailVO.getTrainingLevel()));
			}
			if (StrUtil.isNotBlank(detailVO.getStudentType())){
				detailVO.setStudentTypeName(studentTypeKeyRefValue.get(detailVO.getStudentType()));
			}
			if (StrUtil.isNotBlank(detailVO.getPoliticsCode())){
				detailVO.setPoliticsCodeName(politicsCodeKeyRefValue.get(detailVO.getPoliticsCode()));
			}
			if (StrUtil.isNotBlank(detailVO.getNation())){
				detailVO.setNationName(nationKeyRefValue.get(detailVO.getNation()));
			}
			if (StrUtil.isNotBlank(detailVO.getPovertyLevel())){
				detailVO.setPovertyLevelName(povertyLevelKeyRefValue.get(detailVO.getPovertyLevel()));
			}if (StrUtil.isNotBlank(detailVO.getSex())){
				detailVO.setSexName(sexKeyRefValue.get(detailVO.getSex()));
			}
			// The data source follows approvalStatus: "11" (saved via saveOrUpdateDetail) gives
			// key "02", "12" (Excel import) gives "03", and any other status gives "01".
			if ("11".equals(detailVO.getApprovalStatus())){
				detailVO.setDataSource(tuitionDataSourceMap.get("02"));
			}else if ("12".equals(detailVO.getApprovalStatus())){
				detailVO.setDataSource(tuitionDataSourceMap.get("03"));
			}else {
				detailVO.setDataSource(tuitionDataSourceMap.get("01"));
			}
		});
		return pageRecords;
	}
	@Override
	public List<TuitionTemplate> getExcelImportHelp() {
		BladeUser currentUser = SecureUtil.getUser();
		List<String> levelNameList = tuitionLevelService.list().stream().map(TuitionLevel::getLevelName).collect(Collectors.toList());
		List<String> typeNameList = tuitionTypeService.list().stream().map(TuitionType::getTypeName).collect(Collectors.toList());
		R<Map<String, String>> schoolYearMapR = schoolCalendarClient.getSchoolYearMap(currentUser.getTenantId());
		// A failed or empty school-year response aborts the whole helper, because the template
		// needs at least one year.
		if (!schoolYearMapR.isSuccess() || CollUtil.isEmpty(schoolYearMapR.getData())) {
			throw new ServiceException("获取学年列表失败");
		}
		Map<String, String> schoolYearMap = schoolYearMapR.getData();
		List<String> schoolYearVList = new ArrayList<>(schoolYearMap.values());
		// Sorting the three sizes just finds the largest. For example, 3 levels, 5 years and 2
		// types give 5 rows: rows 3 and 4 have no level, and rows 2 to 4 have no type.
		int[] lengthArray = new int[]{levelNameList.size(), schoolYearVList.size(), typeNameList.size()};
		Arrays.sort(lengthArray);
		int max = lengthArray[lengthArray.length - 1];
		List<TuitionTemplate> list = new ArrayList<>(max);
		for (int i = 0; i < max; i++) {
			TuitionTemplate temp = new TuitionTemplate();
			if (i < levelNameList.size()) {
				temp.setLevelName(levelNameList.get(i));
			}
			if (i < schoolYearVList.size()) {
				String schoolYear = schoolYearVList.get(i);
				temp.setSchoolYear(schoolYear);
			}
			if (i < typeNameList.size()) {
				temp.setTypeName(typeNameList.get(i));
			}

			list.add(temp);
		}
		return list;
	}

	@Override
	public List<TuitionTemplateV2> getExcelImportHelpV2() {
		List<TuitionTemplateV2> list = new ArrayList<>();
		List<SchoolCalendar> schoolCalendarList = baseMapper.getSchoolCalendarList();
		Map<String, String> schoolTermMap = DictCache.getKeyValueMap("school_term");

		List<Map<String, Object>> batchAndLevelList = baseMapper.getBatchAndLevelList();
		System.out.println("list = " + batchAndLevelList);
		for (SchoolCalendar schoolCalendar : schoolCalendarList) {
			// Map keys are the upper-case column names the mapper returns. Records with a missing
			// or blank year or term never match, and a calendar entry with no matching record adds
			// no rows.
			List<Map<String, Object>> batchList = batchAndLevelList.stream()
				.filter(obj -> obj.containsKey("SCHOOL_YEAR") && obj.containsKey("SCHOOL_TERM") &&
					Func.isNotEmpty(obj.get("SCHOOL_YEAR")) && Func.isNotEmpty(obj.get("SCHOOL_TERM"))
					&& obj.get("SCHOOL_YEAR").toString().equals(schoolCalendar.getSchoolYear())
					&& obj.get("SCHOOL_TERM").toString().equals(schoolCalendar.getSchoolTerm()))
				.collect(Collectors.toList());

			for (Map<String, Object> map : batchList) {
				TuitionTemplateV2 templateV2 = new TuitionTemplateV2();
				templateV2.setSchoolYear(schoolCalendar.getSchoolYearName());
				if (StrUtil.isNotBlank(schoolCalendar.getSchoolTerm())){
					templateV2.setSchoolTerm(schoolTermMap.get(schoolCalendar.getSchoolTerm()));
				}
				if (map.containsKey("LEVEL_NAME")&&Func.isNotEmpty(map.get("LEVEL_NAME"))){
					templateV2.setLevelName(map.get("LEVEL_NAME").toString());
				}
				// The Amount column carries the level's LEVEL_RATIO as text, not a money amount.
				if (map.containsKey("LEVEL_RATIO")&&Func.isNotEmpty(map.get("LEVEL_RATIO"))){
					templateV2.setAmount(map.get("LEVEL_RATIO").toString());
				}
				list.add(templateV2);
			}
		}

		return list;
	}

	/**
	 * The whole list is built before the single saveBatch at the end, so one unknown student
	 * number throws and nothing is saved.
	 */
	@Override
	public boolean importExcel(List<TuitionTemplate> successList, BladeUser user, Map<String,String> schoolYearsVKMap
			, Map<String,Long> batchMaps) {
		List<TuitionDetail> tuitionDetailList = new ArrayList<>(successList.size());
		// The student-number-to-id map is fetched once for tenant "000000" and reused for every
		// row.
		R<Map<String, Long>> allStudentNoAndId = studentClient.getAllStudentNoAndId("000000");
		Map<String, Long> studentNoAndIdMap = allStudentNoAndId.getData();
		for (TuitionTemplate temp : successList) {
			if (studentNoAndIdMap.get(temp.getStudentNo()) == null){
				throw new ServiceException("获取学生信息失败");
			}

			TuitionDetail tuitionDetail = new TuitionDetail();
			tuitionDetail.setStudentId(studentNoAndIdMap.get(temp.getStudentNo()));
			// The template holds the school-year display value. schoolYearsVKMap turns it into the
			// year key, and that key also selects the batch id from batchMaps, so each school year
			// maps to one batch.
			tuitionDetail.setSchoolYear(schoolYearsVKMap.get(temp.getSchoolYear()));
			tuitionDetail.setBatchId(batchMaps.get(schoolYearsVKMap.get(temp.getSchoolYear())));
			tuitionDetail.setApplyReason(temp.getApplyReason());
			tuitionDetail.setLevelId(temp.getLevelId());
			// The amount is the student's tuition standard times the level ratio. getAmount throws
			// for a missing level or standard, which aborts the import.
			tuitionDetail.setAmount(this.getAmount(temp.getLevelId(), studentNoAndIdMap.get(temp.getStudentNo())));
			tuitionDetail.setTypeId(temp.getTypeId());
			// Imported rows start at status "12", which getTuitionApproveList includes and which
			// getTuitionDetailInit maps to data-source key "02"'s sibling key "03".
			tuitionDetail.setApprovalStatus("12");
			tuitionDetail.setCreateUser(user.getUserId());
			tuitionDetail.setCreateTime(new Date());
			tuitionDetail.setTenantId(user.getTenantId());
			tuitionDetail.setIsDeleted(0);
			tuitionDetailList.add(tuitionDetail);
		}
		return saveBatch(tuitionDetailList);
	}

	@Override
	public boolean importExcelV2(List<TuitionTemplateV2> successList, BladeUser user) {
		List<TuitionDetail> tuitionDetailList = new ArrayList<>();

		Map<String, String> schoolYearMap = new HashMap<>();
		List<SchoolCalendar> schoolCalendarList = baseMapper.getSchoolCalendarList();
		if (CollectionUtil.isNotEmpty(schoolCalendarList)) {
			// The calendar list is turned into a year-name-to-year-code map. When two entries
			// share a name, the first one's code is kept.
			schoolYearMap = schoolCalendarList.stream().collect(Collectors.toMap(SchoolCalendar::getSchoolYearName, SchoolCalendar::getSchoolYear,(v1,v2)->v1));

		}

		// This value-to-key map turns the term label in the sheet back into its term code.
		Map<String, String> schoolTermMap = DictCache.getValueKeyMap("school_term");

		for (TuitionTemplateV2 temp : successList) {
			TuitionDetail tuitionDetail = new TuitionDetail();
			// Student id, batch id and level id are taken from the template rows as given. No
			// duplicate-application check runs here, unlike the single-save methods.
			tuitionDetail.setStudentId(temp.getStudentId());
			if (StrUtil.isNotBlank(temp.getSchoolYear())){
				tuitionDetail.setSchoolYear(schoolYearMap.get(temp.getSchoolYear()));
			}
			if (StrUtil.isNotBlank(temp.getSchoolTerm())){
				tuitionDetail.setSchoolTerm(schoolTermMap.get(temp.getSchoolTerm()));
			}
			tuitionDetail.setBatchId(temp.getBatchId());
			tuitionDetail.setApplyReason(temp.getApplyReason());
			tuitionDetail.setLevelId(temp.getLevelId());
			if (StrUtil.isNotBlank(temp.getAmount())){
				// A non-numeric amount throws NumberFormatException and aborts the import. A blank
				// amount leaves it null.
				tuitionDetail.setAmount(Double.parseDouble(temp.getAmount()));
			}

			tuitionDetail.setApprovalStatus("12");
			tuitionDetail.setCreateUser(user.getUserId());
			tuitionDetail.setCreateTime(new Date());
			tuitionDetail.setTenantId(user.getTenantId());
			tuitionDetail.setIsDeleted(0);
			tuitionDetailList.add(tuitionDetail);
		}
		return saveBatch(tuitionDetailList);
	}

	@Override
	public List<TuitionBatchVO> getBatchApproveNumber(TuitionDetailVO tuitionDetailVO) {
		BladeUser currentUser = SecureUtil.getUser();
		String yyid = getYyid();
		String taskName = tuitionDetailVO.getTaskName();
		// 后端查询的时taskName为条件
		if (StrUtil.isBlank(taskName)) {
			// With no task name given, the user's current node from FlowButtonFormatUtil is used.
			taskName = FlowButtonFormatUtil.INSTANCE.getCurrentTaskNameByYyid(null, currentUser,yyid);
		}
		JSONObject toDoTaskByYYID = CommonBatchApproveUtils.getToDoTaskByYYID(getYyid(), taskName, currentUser);
		List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID);
		List<TuitionDetailVO> tuitionDetailVOS = new ArrayList<>();
		List<TuitionDetailVO> flowTuitionList = new ArrayList<>();
		// An empty to-do list skips the query entirely, so every batch below gets a count of 0.
		if (flowIdList == null || flowIdList.isEmpty()){
			//用流程idList做空判断,如果为空后面的逻辑可以合并
		}else {
			if (StrUtil.isNotBlank(tuitionDetailVO.getQueryKey())) {
				tuitionDetailVO.setQueryKey("%" + tuitionDetailVO.getQueryKey() + "%");
			}
			tuitionDetailVOS = baseMapper.getBatchApprovePage(tuitionDetailVO);
			if (CollectionUtil.isNotEmpty(tuitionDetailVOS)) {

				for (TuitionDetailVO vo : tuitionDetailVOS) {
					// anyMatch scans the whole id list for each row, so the cost grows with rows
					// times to-do ids.
					if (flowIdList.stream().anyMatch(flowId -> flowId.equals(vo.getProcessInstanceId()))) {
						flowTuitionList.add(vo);
					}
				}
			}
		}

		List<TuitionBatchVO> tuitionBatchVOList = new ArrayList<>();
		List<SupportBatch> supportBatchList = supportBatchService.list(Wrappers.<SupportBatch>lambdaQuery().eq(SupportBatch::getBatchCategory, "batch_category_tuition").orderByDesc(SupportBatch::getCreateTime));
		if (supportBatchList != null && !supportBatchList.isEmpty()) {
			for (SupportBatch supportBatch : supportBatchList) {
				int batchCount = 0;
				batchCount = (int) flowTuitionList.stream().filter(detailVO -> supportBatch.getId().equals(detailVO.getBatchId())).count();
				TuitionBatchVO tuitionBatchVO = TuitionBatchWrapper.build().entityVO(supportBatch);
				// The count is set only when the wrapper returns a VO, and the wrapper's result is
				// added either way.
				if (tuitionBatchVO != null) {
					tuitionBatchVO.setApproveCount(batchCount);
				}
				tuitionBatchVOList.add(tuitionBatchVO);
			}
		}
		return tuitionBatchVOList;
	}
	@Override
	public List getTaskNameListByUser(TuitionDetailVO tuitionDetailVO) {
		//获取流程yyid
		String yyid = getYyid();
		if (StringUtil.isNotBlank(yyid)) {
			//获取当前登录用户信息
			BladeUser user = SecureUtil.getUser();
			List taskNameAndAccountList = new ArrayList();
			JSONObject taskNameList = CommonBatchApproveUtils.checkNodeByUid(yyid, user);
			if (taskNameList != null) {
				JSONArray applyAnnex = taskNameList.getJSONArray("data");
				System.out.println("applyAnnex = " + applyAnnex);
				for (int i = 0; i < applyAnnex.size(); i++) {
					//获取节点名称
					String taskName = applyAnnex.getJSONObject(i).getStr("nodeName");
					//根据taskName去筛选对应的流程数据
					TuitionDetailVO vo = new TuitionDetailVO();
					vo.setTaskName(taskName);
					JSONObject toDoTaskByYYID = CommonBatchApproveUtils.getToDoTaskByYYID(getYyid(), taskName, user);
					List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID);
					if (flowIdList != null && !flowIdList.isEmpty()){
						List<TuitionDetail> tuitionDetailList = new ArrayList<>();
						// Ids are queried in slices of at most 1000 so each IN list stays at that
						// size. With 2500 ids, k runs 0 to 2, giving slices 0–1000, 1000–2000 and
						// 2000–2500.
						for (int k = 0; k <= flowIdList.size() / 1000; k++) {
							List<TuitionDetail> tempList = new ArrayList<>();
							List<String> tempFlowIdList = new ArrayList<>();
							if (k==flowIdList.size()/1000){
								tempFlowIdList = flowIdList.subList(k * 1000, flowIdList.size());
							}else {
								tempFlowIdList = flowIdList.subList(k * 1000, (k+1) * 1000);
							}
							// 流程数为1000整数倍时最后一段为空, 跳过
							if (tempFlowIdList.isEmpty()) {
								continue;
							}
							tempList = this.list(Wrappers.<TuitionDetail>lambdaQuery()
									.eq(TuitionDetail::getBatchId, tuitionDetailVO.getBatchId())
									.in(TuitionDetail::getProcessInstanceId, tempFlowIdList)
							);
							tuitionDetailList.addAll(tempList);
						}

						// The count is the number of rows found across all slices. The same id
						// cannot fall in two slices, so no row is counted twice.
						if (tuitionDetailList != null && tuitionDetailList.size()!= 0){
							vo.setApproveCount(tuitionDetailList.size());
						} else {
							vo.setApproveCount(0);
						}
					}else {
						vo.setApproveCount(0);
					}

					taskNameAndAccountList.add(vo);
				}
				// The node list is reordered into the fixed approval-stage order before it is
				// returned.
				List resultList = sortTaskName(taskNameAndAccountList);

				return resultList;
			}
			return null;
		}else{
			throw new ServiceException("yyid获取失败");
		}
	}

	@Override
	public JSONArray getTaskNameList(TuitionDetailVO tuitionDetailVO) {
		String yyid = getYyid();
		if (StringUtil.isNotBlank(yyid)) {
			//获取当前账户信息
			BladeUser user = SecureUtil.getUser();
			JSONObject taskNameList = CommonBatchApproveUtils.getTaskNameListByYYID(yyid, user);
			if (taskNameList != null) {
				JSONArray applyAnnex = taskNameList.getJSONArray("data");

				return applyAnnex;
			}
			return null;
		}else{
			throw new ServiceException("yyid获取失败");
		}
	}

	@Override
	public JSONArray getFlowButton(TuitionDetailVO tuitionDetailVO) {
		BladeUser user = SecureUtil.getUser();
		JSONObject PvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(tuitionDetailVO.getTaskId(),user);
		if (PvmTransitionNodes != null) {
			JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
			return FlowButtonFormatUtil.INSTANCE.formatButtonOrder(applyAnnex);
		}
		return null;
	}

	@Override
	public IPage<TuitionDetailVO> getBatchApprovePage(IPage<TuitionDetailVO> page, TuitionDetailVO tuitionDetailVO) {
		String yyid = getYyid();
		Map<String, String> flow_urlMap = DictCache.getKeyValueMap("flow_url");
		// The same "flow_url" entry that getYyid reads is also set on each row as its form URL.
		String flow_url = flow_urlMap.get("stuwork_tuition_apply");
		if(StringUtil.isNotBlank(yyid)){
			BladeUser currentUser = SecureUtil.getUser();
			JSONObject jsonObject=null;
			List<String> flowIdList = new ArrayList<>();
			String detailTaskName = tuitionDetailVO.getTaskName();
			// Only "noApprove" and "approve" fill the id list. Any other tab type leaves it empty,
			// which yields an empty page.
			if (("noApprove".equals(tuitionDetailVO.getTabType()))) {
				jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, detailTaskName, currentUser);
				flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
			}else if (("approve".equals(tuitionDetailVO.getTabType()))) {
				jsonObject = CommonBatchApproveUtils.getMyCompletedByYYID(yyid, detailTaskName, currentUser);
				flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
				JSONObject noApproveJsonObject =CommonBatchApproveUtils.getToDoTaskByYYID(yyid, detailTaskName, currentUser);
				List<String> noApproveProcessIdList = CommonBatchApproveUtils.getFlowIdList(noApproveJsonObject);
				// On the approve tab, ids the user completed but that are back in their to-do list
				// are removed, so such an item is listed only under noApprove.
				flowIdList.removeAll(noApproveProcessIdList);
			}
			List<TuitionDetailVO> tuitionVOFlowList = new ArrayList<>();
			List<TuitionDetailVO> tuitionVOPage =new ArrayList<>();
			if (flowIdList == null || flowIdList.isEmpty()){
			}else{//用流程idList做空判断,如果为空后面的逻辑可以合并
				String queryKey =tuitionDetailVO.getQueryKey();
				if (StrUtil.isNotBlank(queryKey)) {
					tuitionDetailVO.setQueryKey("%" + queryKey + "%");
				}
				// On the approve tab the two end-state task names become status filters, "0" and
				// "1", since finished items have no live task name to match.
				if (StringUtil.isNotBlank(detailTaskName) && "approve".equals(tuitionDetailVO.getTabType())) {
						if ("流程结束-不通过".equals(detailTaskName)) {
							tuitionDetailVO.setApprovalStatus("0");
						} else if ("流程结束-通过".equals(detailTaskName)) {
							tuitionDetailVO.setApprovalStatus("1");
						}

				}
				List<TuitionDetailVO> detailVOList = baseMapper.getBatchApprovePage(tuitionDetailVO);
				if(detailVOList == null || detailVOList.isEmpty()){
				}else{
					for (TuitionDetailVO vo : detailVOList) {
						if (flowIdList.stream().anyMatch(flowId -> flowId.equals(vo.getProcessInstanceId()))) {
							tuitionVOFlowList.add(vo);
						}
					}
					// The total must be set before getPages() is read, because the page count is
					// derived from it.
					page.setTotal(tuitionVOFlowList.size());
					if(CollectionUtil.isNotEmpty(tuitionVOFlowList)){
						// Example: 23 kept rows and size 10. On page 3, which is also the last
						// page, the slice is 20–23. On page 2 it is 10–20.
						if (page.getPages() == page.getCurrent()){
							//最后一页特殊处理
							tuitionVOPage = tuitionVOFlowList.subList((int) ((page.getCurrent()-1) * page.getSize()), tuitionVOFlowList.size());
						}else{
							tuitionVOPage = tuitionVOFlowList.subList((int) ((page.getCurrent()-1) * page.getSize()), (int) (page.getCurrent() * page.getSize()));
						}
					}
					// Workflow columns are written onto the full row list. The page slice is a
					// view of the kept rows, which are the same objects, so the slice sees these
					// values. The JSON comes from the tab's own query: completed tasks on the
					// approve tab.
					setFlowColumnValue(detailVOList, jsonObject);

					Map<String, String> taskMap = CommonBatchApproveUtils.getTaskInfoByYYID(yyid);
					// The node id is looked up by the requested task name and is also set on each
					// row as its sid.
					String nodeId=taskMap.get(detailTaskName);
					List<FlowReflectVO> flowField = CommonBatchApproveUtils.getFlowFieldByYYID(yyid, nodeId, currentUser.getAccount());
					if ("approve".equals(tuitionDetailVO.getTabType())) {
						tuitionVOPage.forEach(vo -> {
							if ("0".equals(vo.getApprovalStatus())) {
								vo.setTaskName("流程结束-不通过");
							} else if("1".equals(vo.getApprovalStatus())) {
								vo.setTaskName("流程结束-通过");
							}
						});
					}
						// Each row on the page costs one transition request. nextId is the id of
						// the transition whose line is "通过", and a null response for any row
						// aborts the whole page.
						for (TuitionDetailVO vo : tuitionVOPage) {
							vo.setFlowFormUrl(flow_url);
							vo.setFlowField(flowField);
							vo.setSid(nodeId);
							String voTaskId = vo.getTaskId();
							JSONObject pvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(voTaskId, currentUser);
							if (pvmTransitionNodes != null) {
								JSONArray dataArr = pvmTransitionNodes.getJSONArray("data");
								if (dataArr != null && !dataArr.isEmpty()) {
									for (int i = 0; i < dataArr.size(); i++) {
										if ("通过".equals(dataArr.getJSONObject(i).getStr("line"))) {
											String nextId = dataArr.getJSONObject(i).getStr("id");
											vo.setNextId(nextId);
											break;
										}
									}
								}
							} else {
								throw new ServiceException("审批按钮获取失败");
							}
						}

				}
			}
			return page.setRecords(tuitionVOPage);
		}else{
			throw new ServiceException("yyid获取失败");
		}


	}

	@Override
	public boolean batchApproveSave(TuitionDetailVO tuitionDetailVO) {
		BladeUser user = SecureUtil.getUser();
		List<Long> idList = Func.toLongList(tuitionDetailVO.getIds());
		List<TuitionDetailVO> tuitionListVO = new ArrayList<>();
		String yyid = getYyid();
		String taskName = tuitionDetailVO.getTaskName();
		if (StrUtil.isBlank(taskName)) {
			throw new ServiceException("获取当前用户参与流程审批环节为空!");
		}
		// This to-do JSON is used twice: to filter rows when no ids are given, and to fill taskId,
		// fid and ffid on the rows before the instances are built.
		JSONObject jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskName, user);

		if (idList == null || idList.isEmpty()){
			List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);

			//获取本界面的数据
			if (StrUtil.isNotBlank(tuitionDetailVO.getQueryKey())) {
				tuitionDetailVO.setQueryKey("%" + tuitionDetailVO.getQueryKey() + "%");
			}
			List<TuitionDetailVO> tuitionAllVOList = baseMapper.getBatchApprovePage(tuitionDetailVO);
			if (tuitionAllVOList != null && !tuitionAllVOList.isEmpty()) {
				for (TuitionDetailVO vo : tuitionAllVOList) {
					if (flowIdList.stream().anyMatch(flowId -> flowId.equals(vo.getProcessInstanceId()))) {
						tuitionListVO.add(vo);
					}
				}
			}
		} else {
			List<TuitionDetail> tuitionList = baseMapper.getTuitionList(idList);
			if (CollectionUtil.isNotEmpty(tuitionList)) {
				tuitionListVO = tuitionList.stream().map(x -> BeanUtil.copy(x, TuitionDetailVO.class)).collect(Collectors.toList());
			}
		}
		if (CollectionUtil.isNotEmpty(tuitionListVO)) {
			setFlowColumnValue(tuitionListVO, jsonObject);

			Map<String, String> map = CommonBatchApproveUtils.getTaskInfoByYYID(yyid);
			String sid = map.get(taskName);
			// Models the user may fill at this node. Only mapping rows whose model is in this list
			// are sent below.
			List<FlowReflectVO> flowField = CommonBatchApproveUtils.getFlowFieldByYYID(yyid, sid, user.getAccount());
			List<String> modelList = new ArrayList<>();
			if (CollectionUtil.isNotEmpty(flowField)) {
				for (FlowReflectVO vo : flowField) {
					modelList.add(vo.getModel());
				}
			}
			String batchApproveOpinion = tuitionDetailVO.getBatchApproveOpinion();
			String levelIdStr = tuitionDetailVO.getLevelIdStr();
				// Request-level level and amount overrides are parsed once here and then applied
				// to every row. Non-numeric text throws NumberFormatException.
				if(StrUtil.isNotBlank(levelIdStr)){
					tuitionDetailVO.setLevelId(Long.valueOf(levelIdStr));
				}
				String amountStr = tuitionDetailVO.getAmountStr();
				if(StrUtil.isNotBlank(amountStr)){
					tuitionDetailVO.setAmount(Double.valueOf(amountStr));
				}
			JSONObject json = new JSONObject();
			JSONArray instanceList = new JSONArray();
			/**
			 * 从基础数据中根据yyid节点id查找流程字段名,然后在根据字段名去获取字段内容
			 */
			List<FlowReflectVO> flowFiledFromTable = new ArrayList<>();
			R<List<FlowReflectVO>> listR = flowReflectClient.selectKeyByYyidAndNodeId(yyid, sid);
			if (listR.isSuccess() && CollectionUtil.isNotEmpty(listR.getData())) {
				flowFiledFromTable = listR.getData();
			}
			flowFiledFromTable = flowFiledFromTable.stream().filter(obj -> modelList.contains(obj.getModel())).collect(Collectors.toList());


			for (TuitionDetailVO vo : tuitionListVO) {
				if (StrUtil.isNotBlank(levelIdStr)) {
					vo.setLevelIdStr(levelIdStr);
					vo.setLevelId(Long.valueOf(levelIdStr));
				}
				if (StrUtil.isNotBlank(amountStr)) {
					vo.setAmountStr(amountStr);
					vo.setAmount(Double.valueOf(amountStr));
				}
				// A blank opinion defaults to "同意" for every row.
				if (StrUtil.isBlank(batchApproveOpinion)) {
					vo.setBatchApproveOpinion("同意");
				} else {
					vo.setBatchApproveOpinion(batchApproveOpinion);
				}
				vo.setApproveUser(user.getUserName());
				vo.setApproveTime(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));

				JSONObject instance = new JSONObject();
				instance.put("ffid", vo.getFfid());
				instance.put("fid", vo.getFid());
				instance.put("taskId", StringUtil.isNotBlank(vo.getTaskId()) ? vo.getTaskId() : "8bbedfe8c2d396ad8f7602f7eb92a810");
				//设置其他字段

				if (CollectionUtil.isNotEmpty(flowFiledFromTable)) {
					for (FlowReflectVO flowReflectVO : flowFiledFromTable) {
						String model = flowReflectVO.getModel();
						String stuworkKey = flowReflectVO.getStuworkKey();
						String value = "";
						try {
							Field field = this.getFieldValue(vo,stuworkKey);
							if (field != null) {
								field.setAccessible(true);
								value = (String) field.get(vo);
								field.setAccessible(false);
							}
						} catch (Exception e) {
							throw new ServiceException("获取流程字段映射关系出错,批量审核失败");
						}
						instance.put(model, value);
					}
				} else {
					if ("辅导员审核".equals(taskName)) {
						instance.put("fdyshr", vo.getApproveUser());
						instance.put("fdyshsj", vo.getApproveTime());
						instance.put("fdyxfjmdj", vo.getLevelId().toString());
						instance.put("fdyshyj", vo.getBatchApproveOpinion());
					}
					if ("院系负责人审核".equals(taskName) || "学院审核".equals(taskName)) {
						instance.put("yxfzrshr", vo.getApproveUser());
						instance.put("yxfzrshsj", vo.getApproveTime());
						instance.put("yxfzrxfjmdj", vo.getLevelId().toString());
						instance.put("yxfzrshyj", vo.getBatchApproveOpinion());
					}
					if ("学生工作部（处）审核".equals(taskName)) {
						instance.put("glyshr", vo.getApproveUser());
						instance.put("glyshsj", vo.getApproveTime());
						instance.put("xscxfjmdj", vo.getLevelId().toString());
						instance.put("glyshyj", vo.getBatchApproveOpinion());
					}
				}
				vo.setUpdateUser(user.getUserId());
				vo.setUpdateTime(DateUtil.now());
				// The request's batchSubmitStatus becomes each row's batchApproveStatus, and it is
				// written by the batch update below.
				vo.setBatchApproveStatus(tuitionDetailVO.getBatchSubmitStatus());
				instanceList.add(instance);
			}
			json.put("instanceList",instanceList);
			// All instances go to the workflow in one request. A null response throws, and no
			// local row is updated.
			JSONObject jsonObject1 = CommonBatchApproveUtils.completeFormBatch(json, user);
			if (jsonObject1 != null) {
				if (tuitionListVO == null || tuitionListVO.isEmpty()) {
					throw new ServiceException("学费减免审批信息获取失败");
				}
				// The VOs, including the approver, time, opinion, level and amount set above, are
				// copied to entities and written back in one batch update.
				List<TuitionDetail> tuitions = tuitionListVO.stream().map(x -> BeanUtil.copy(x, TuitionDetail.class)).collect(Collectors.toList());
				return this.updateBatchById(tuitions);
			} else {
				throw new ServiceException("学费减免审批信息暂存失败");
			}
		} else {
			throw new ServiceException("学费减免审批获取失败!");
		}
	}

	@Override
	public R approveSubmit(TuitionDetailVO tuitionDetailVO, String handler,String nodeApproveStatus, BladeUser user) {
		String yyid = "";
		String nextId = "";
		if (tuitionDetailVO != null) {
			String taskName = tuitionDetailVO.getTaskName();
			if (StrUtil.isBlank(taskName)) {
				throw new ServiceException("获取当前用户参与流程审批环节为空!");
			}
			yyid = getYyid();
			String sid = tuitionDetailVO.getSid();
			String levelModel = "";
			boolean isDeptManagerPass = false;
			List<String> modelList = new ArrayList<>();
			List<FlowReflectVO> flowField = tuitionDetailVO.getFlowField();
			// The VO's own field list is used when present, so a page that already loaded it saves
			// one workflow call.
			if (CollectionUtil.isEmpty(flowField)) {
				flowField = CommonBatchApproveUtils.getFlowFieldByYYID(yyid, sid, user.getAccount());
			}
			for (FlowReflectVO vo : flowField) {
				modelList.add(vo.getModel());
			}

			List<FlowReflectVO> flowFieldFromTable = new ArrayList<>();
			R<List<FlowReflectVO>> listR = flowReflectClient.selectKeyByYyidAndNodeId(yyid, sid);
			if (listR.isSuccess() && CollectionUtil.isNotEmpty(listR.getData())) {
				flowFieldFromTable = listR.getData();
			}
			/**
			 * 获取基础表该节点映射的字段
			 */
			flowFieldFromTable = flowFieldFromTable.stream().filter(obj -> modelList.contains(obj.getModel())).collect(Collectors.toList());
			// A mapping with stuworkKey "levelIdStr" names the level model. It is removed from
			// modelList so putFieldValueToInstance does not overwrite the cleared value. A
			// "deptManagerPass" mapping turns on tracking of that flag.
			for (FlowReflectVO vo : flowFieldFromTable) {
				if ("levelIdStr".equals(vo.getStuworkKey())) {
					modelList.remove(vo.getModel());
					levelModel = vo.getModel();
				}
				if ("deptManagerPass".equals(vo.getStuworkKey())) {
					isDeptManagerPass = true;
				}
			}

			JSONObject json = new JSONObject();
			JSONObject instance = new JSONObject();
			JSONArray instanceList = new JSONArray();
			String ffid = tuitionDetailVO.getFfid();
			String fid = tuitionDetailVO.getFid();
			String taskId = tuitionDetailVO.getTaskId();
			String approveUser = user.getUserName();
			String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
			String approveOpinion = tuitionDetailVO.getBatchApproveOpinion();
			instance.put("ffid", ffid);
			instance.put("fid", fid);
			instance.put("taskId", taskId);
			// Without a nextId on the VO, an empty string is sent, and nextId is never filled
			// elsewhere in this method.
			if (StrUtil.isNotBlank(tuitionDetailVO.getNextId())){
				instance.put("nextId", tuitionDetailVO.getNextId());
			}else {
				instance.put("nextId", nextId);
			}
			instance.put("comment",approveOpinion);
			tuitionDetailVO.setApproveTime(approveTime);
			tuitionDetailVO.setApproveUser(approveUser);
			// With tracking on: "退回" sets the flag to "0", "不通过" leaves it unchanged, and any
			// other action sets "1".
			if (isDeptManagerPass){
				if ("退回".equals(nodeApproveStatus) || "不通过".equals(nodeApproveStatus)){
					if ("退回".equals(nodeApproveStatus)){
						tuitionDetailVO.setDeptManagerPass("0");
					}
				}else {
					tuitionDetailVO.setDeptManagerPass("1");
				}

			}
			// Any return or rejection clears the level field for this node, using the mapped model
			// when there is one and otherwise the fixed key for the known node names.
			if ("退回".equals(nodeApproveStatus) || "退回修改".equals((nodeApproveStatus)) || "不通过".equals(nodeApproveStatus)){
				if (StrUtil.isNotBlank(levelModel)){
					instance.put(levelModel,"");
				}else {
					if ("辅导员审核".equals(taskName)){
						instance.put("fdyxfjmdj","");
					}
					if ("院系负责人审核".equals(taskName) || "学院审核".equals(taskName)){
						instance.put("yxfzrxfjmdj","");
					}
					if ("学生工作部（处）审核".equals(taskName)){
						instance.put("xscxfjmdj","");
					}
				}
			}
			/**
			 * 审批意见是不通过时，等级相关的字段一律成空
			 */
			if ("不通过".equals(nodeApproveStatus)){
				FlowReflectVO flowReflectVO = new FlowReflectVO();
				flowReflectVO.setFlowYyid(yyid);
				flowReflectVO.setStuworkKey("levelIdStr");
				List<FlowReflectVO> levelModelList = new ArrayList<>();
				R<List<FlowReflectVO>> levelListR = flowReflectClient.getModel(flowReflectVO);
				if (levelListR.isSuccess() && CollectionUtil.isNotEmpty(levelListR.getData())) {
					levelModelList = levelListR.getData();
				}
				if (levelModelList.size()==0){
				}else {
					for (FlowReflectVO reflectVO : levelModelList) {
						instance.put(reflectVO.getModel(),"");
					}
				}

				instance = putFieldValueToInstance(instance, yyid, sid, tuitionDetailVO, modelList);
				instance.put("fdyxfjmdj","");
				instance.put("yxfzrxfjmdj","");
				instance.put("xscxfjmdj","");
			}
			instanceList.add(instance);
			json.put("instanceList",instanceList);
			json.put("handler",handler);

			// A null response skips every local update and returns the failure text inside a
			// success result, so callers must read the message, not the success flag.
			JSONObject jsonObject = CommonBatchApproveUtils.completeActForm(json, user);
			if (jsonObject != null) {
				try {
					boolean deleteProcessDraft = false;
					// The row is reloaded by id and only status-related columns are changed, so
					// other VO edits are not saved here.
					TuitionDetail dbData = this.getById(tuitionDetailVO.getId());
					if (isDeptManagerPass){
						dbData.setDeptManagerPass(tuitionDetailVO.getDeptManagerPass());
					}
					FlowReflectVO reflectVO = new FlowReflectVO();
					reflectVO.setFlowYyid(yyid);
					reflectVO.setIsFinalNode("1");
					List<FlowReflectVO> flowReflectVOList = new ArrayList<>();
					// The final node is the first mapping row flagged isFinalNode "1" for this
					// flow. When none is configured, the else branch treats "学生工作部（处）审核" as final.
					R<List<FlowReflectVO>> finalNodeListR = flowReflectClient.getModel(reflectVO);
					if (finalNodeListR.isSuccess() && CollectionUtil.isNotEmpty(finalNodeListR.getData())) {
						flowReflectVOList = finalNodeListR.getData();
						if (flowReflectVOList.size()==0){
							throw new ServiceException("请在流程字段映射配置菜单中配置最后审核节点在进行上报");
						}
						String nodeName = flowReflectVOList.get(0).getNodeName();
						/**
						 * 只有不为退回,不为不通过时才需要设置为成功状态,否则为失败
						 */
						if ("不通过".equals(nodeApproveStatus) || "退回".equals(nodeApproveStatus) || "退回修改".equals(nodeApproveStatus)){

						}else if(StringUtil.isNotBlank(tuitionDetailVO.getTaskName()) && tuitionDetailVO.getTaskName().equals(nodeName)){//判断审批环节是否为最后审核节点
							// A pass at the final node gives status "1", and a pass at any earlier
							// node gives "2". For example, a pass at an intermediate node leaves
							// the row at "2" until the final node passes.
							dbData.setApprovalStatus("1");
							deleteProcessDraft = true;
						} else {
							dbData.setApprovalStatus("2");
						}
						dbData.setBatchApproveStatus("0");
					} else {
						/**
						 * 只有不为退回,不为不通过时才需要设置为成功状态,否则为失败
						 */
						if ("退回".equals(nodeApproveStatus) || "退回修改".equals(nodeApproveStatus) || "不通过".equals(nodeApproveStatus)) {

						} else if (tuitionDetailVO.getTaskName().equals("学生工作部（处）审核")) {//判断审批环节是否为学生处
							dbData.setApprovalStatus("1");
							deleteProcessDraft = true;
						} else {
							dbData.setApprovalStatus("2");
						}
						dbData.setBatchApproveStatus("0");
					}
					/**
					 * 审批结果为退回时,审批状态改为退回
					 */
					if (StrUtil.isNotBlank(nodeApproveStatus) && ("退回".equals(nodeApproveStatus) || "退回修改".equals(nodeApproveStatus))){
						dbData.setApprovalStatus("99");
						dbData.setBatchApproveStatus("99");
					}
					/**
					 * 审批结果为不通过时,审批状态改为不通过
					 */
					if (StrUtil.isNotBlank(nodeApproveStatus) && "不通过".equals(nodeApproveStatus)){
						dbData.setApprovalStatus("0");
						dbData.setBatchApproveStatus("0");
						dbData.setLevelId(null);
						deleteProcessDraft = true;
					}
					this.updateById(dbData);
				} catch (Exception e) {
					throw new ServiceException("上报失败!");
				}
				return R.success("操作成功");
			} else {
				return R.success(tuitionDetailVO.getStudentName() + "(" + tuitionDetailVO.getStudentNo() + ")上报失败；");
			}
		}else {
			throw new ServiceException("请选择需要操作的数据");
		}
	}
	/**
	 * Orders VOs by where their taskName appears in a fixed stage list. Walking the list, the name
	 * met first sorts earlier. Names not in the list compare equal to each other and sort after
	 * listed ones, and null names go last. For example, ["学生处审核", "辅导员审核", "X"] becomes 辅导员审核,
	 * 学生处审核, X. Stream sorting is stable, so equal names keep their input order. The result holds
	 * shallow copies in a LinkedList.
	 */
	public List<TuitionDetailVO> sortTaskName(List<TuitionDetailVO> list) {
		List<TuitionDetailVO> resultList = new LinkedList<>();

		List<String> sortList = Arrays.asList("辅导员审核", "辅导员初审", "辅导员复审", "院系负责人审核", "院系负责人初审", "院系负责人复审", "学工处审核", "学工处初审", "学工处复审", "学生处审核","学生处初审", "学生处复审", "学生工作部（处）审核");

		list.stream().sorted(Comparator.comparing(TuitionDetailVO::getTaskName, (x, y) -> {

			if (x == null && y != null) {
				return 1;
			}
			if (x != null && y == null) {
				return -1;
			}
			if (x == null && y == null) {
				return -1;
			}
			for (String sort : sortList) {
				if (sort.equals(x) || sort.equals(y)) {
					if (x.equals(y)) {
						return 0;
					}
					if (sort.equals(x)) {
						return -1;
					} else {
						return 1;
					}
				}
			}
			return 0;
		})).collect(Collectors.toList()).forEach(x -> {
			TuitionDetailVO vo = new TuitionDetailVO();
			BeanUtils.copyProperties(x,vo);
			resultList.add(vo);
		});
		return resultList;
	}
	@Override
	public String getYyid() {
		Map<String, String> flow_urlMap = DictCache.getKeyValueMap("flow_url");
		String flow_url = flow_urlMap.get("stuwork_tuition_apply");
		String yyid = CommonBatchApproveUtils.getYyid(flow_url);
		return yyid;
	}

	@Override
	public Field getFieldValue(TuitionDetailVO vo,String stuworkKey) {
		Field field = null;
		try {
			field = vo.getClass().getSuperclass().getDeclaredField(stuworkKey);
		} catch (NoSuchFieldException e) {
		}
		if (field == null) {
			try {
				field = vo.getClass().getDeclaredField(stuworkKey);
			} catch (NoSuchFieldException e) {
			}
		}
		return field;
	}

	/**
	 * For each of taskId, taskName, fid and ffid, the workflow JSON gives a map from process
	 * instance id to value, and matching rows receive the value. A blank value, or a row with no
	 * entry, keeps what the row already had. When this is called twice, the second JSON wins for
	 * ids present in both.
	 */
	private void setFlowColumnValue(List<TuitionDetailVO> list, JSONObject jsonObject) {
		Map<String, String> taskIdMap = CommonBatchApproveUtils.getValueMap(jsonObject, "taskId");
		if (taskIdMap == null || taskIdMap.isEmpty()) {
		} else {
			list.forEach(vo -> {
				if (StrUtil.isNotBlank(taskIdMap.get(vo.getProcessInstanceId()))) {
					vo.setTaskId(taskIdMap.get(vo.getProcessInstanceId()));
				}
			});
		}
		Map<String, String> taskNameMap = CommonBatchApproveUtils.getValueMap(jsonObject, "taskName");
		if (taskNameMap == null || taskNameMap.isEmpty()) {
		} else {
			list.forEach(vo -> {
				if (StrUtil.isNotBlank(taskNameMap.get(vo.getProcessInstanceId()))) {
					vo.setTaskName(taskNameMap.get(vo.getProcessInstanceId()));
				}
			});
		}
		Map<String, String> fidMap = CommonBatchApproveUtils.getValueMap(jsonObject, "fid");
		if (fidMap == null || fidMap.isEmpty()) {
		} else {
			list.forEach(vo -> {
				if (StrUtil.isNotBlank(fidMap.get(vo.getProcessInstanceId()))) {
					vo.setFid(fidMap.get(vo.getProcessInstanceId()));
				}
			});
		}
		Map<String, String> ffidMap = CommonBatchApproveUtils.getValueMap(jsonObject, "ffid");
		if (ffidMap == null || ffidMap.isEmpty()) {
		} else {
			list.forEach(vo -> {
				if (StrUtil.isNotBlank(ffidMap.get(vo.getProcessInstanceId()))) {
					vo.setFfid(ffidMap.get(vo.getProcessInstanceId()));
				}
			});
		}
	}

	@Override
	public IPage<TuitionBatchVO> getTuitionBatch(IPage page, Long userId) {
		//查询出可以申请的批次,批次封装成批次详情VO
		List<TuitionBatchVO> tuitionBatchVOList = baseMapper.getApplyBatchOfStu(userId);
		// 统计人群覆盖用户的数量(人群覆盖>0的批次才能被查看)
		List<TuitionBatchVO> applyTuitionBatchListCrowdCover = new ArrayList<>();
		for( TuitionBatchVO tuitionBatchVO : tuitionBatchVOList ){
			if( "1".equals( tuitionBatchVO.getCanApply() ) ){//如果在申请中则查询人群覆盖
				//根据批次id查询人数覆盖条件参数
				List<CrowdCoverResultVO> crowdCoverResultVOS =    baseMapper.selectConditionParamDetailsByBizCategoryAndBatchId("support_category_tuition",tuitionBatchVO.getId());
				//将人群覆盖查询结果选取条件的关键项
				List<CrowdCoverParamVO> crowdCoverParamVOS = CrowdCoverUtil.INSTANCE.buildParam(crowdCoverResultVOS);
				if( crowdCoverParamVOS.size() <= 0 ){//不存在条件则直接添加
					applyTuitionBatchListCrowdCover.add(tuitionBatchVO);
					continue;
				}
				Integer count = subsidyQuotaDetailService.selectSchoolStudentCount(crowdCoverParamVOS, AuthUtil.getUserId());
				if( count > 0 ){
					//如果在生成核对-统计人数大于0,则往数据中添加
					applyTuitionBatchListCrowdCover.add(tuitionBatchVO);
				}

			}else{
				applyTuitionBatchListCrowdCover.add(tuitionBatchVO);
			}
		}
		tuitionBatchVOList = applyTuitionBatchListCrowdCover;
		int current = (int)page.getCurrent();
		int size  = (int)page.getSize();
		List<TuitionBatchVO> records = new ArrayList<>();
		if( tuitionBatchVOList!= null && tuitionBatchVOList.size() > 0 ){
			// Example: 15 kept batches, page 2, size 10. startIndex is 10 and endIndex is min(15,
			// 20) = 15, so 5 records. A page past the end gives an empty page.
			int startIndex = (current - 1) * size;
			int endIndex = tuitionBatchVOList.size() > current * size ? current * size : tuitionBatchVOList.size();
			//获取当前需要展示的数据
			for( int i=startIndex;i<endIndex;i++) {
				records.add(tuitionBatchVOList.get(i));
			}
		}
		// Condition names are requested for every batch in the kept list, one remote call each,
		// not just for the current page.
		if( records != null && records.size() > 0 ){
			// 遍历获取条件统计名称
			for( TuitionBatchVO tuitionBatchVO : tuitionBatchVOList ){
				ConditionSet conditionSet = new ConditionSet();
				conditionSet.setBatchId( tuitionBatchVO.getId() );
				R<ConditionSetVO> oneByCondition = conditionClient.getOneByCondition( conditionSet );
				if( oneByCondition != null && oneByCondition.isSuccess()){
					tuitionBatchVO.setConditionUnionName( oneByCondition.getData().getConditionUnionName() );
				}
			}
		}
		Page<TuitionBatchVO> tuitionBatchVOPage = new Page<>(current,size);
		tuitionBatchVOPage.setRecords(records);
		tuitionBatchVOPage.setTotal(tuitionBatchVOList.size());
		return tuitionBatchVOPage;
	}

	@Override
	public List<TuitionDetailVO> getStuApplyTuitionList() {
		BladeUser currentUser = SecureUtil.getUser();
		List<String> approveStatusList = new ArrayList<>();
		approveStatusList.add("0");
		approveStatusList.add("1");
		approveStatusList.add("2");
		approveStatusList.add("99");
		List<TuitionDetail> tuitionDetailList = this.list(Wrappers.<TuitionDetail>lambdaQuery()
			.eq(TuitionDetail::getStudentId, currentUser.getUserId())
			.in(TuitionDetail::getApprovalStatus,approveStatusList)
			.orderByDesc(TuitionDetail::getSchoolYear)
		);
		List<TuitionDetailVO> tuitionDetailVOList = new ArrayList<>();
		if (tuitionDetailList != null && !tuitionDetailList.isEmpty()) {
			tuitionDetailList.forEach(vo -> {
				TuitionDetailVO tuitionDetailVO = TuitionWrapper.build().entityVO(vo);
				SupportBatch one = supportBatchService.getOne(Wrappers.<SupportBatch>lambdaQuery().eq(BasicEntity::getId, vo.getBatchId()));
				if (one != null && one.getId() != null){
					tuitionDetailVO.setSupportBatch(one);
					List<TuitionBatchLevel> batchLevelList = batchLevelService.list(Wrappers.<TuitionBatchLevel>lambdaQuery().eq(TuitionBatchLevel::getBatchId, one.getId()));
					if (CollectionUtil.isNotEmpty(batchLevelList)) {
						tuitionDetailVO.setBatchLevelList(batchLevelList);
					}
				}

				tuitionDetailVOList.add(tuitionDetailVO);
			});
			//流程相关操作
			String yyid = getYyid();
			if (StringUtil.isNotBlank(yyid)) {
				//超管的流程字段,台账中能直接获取到的,其他相关的字段都要通过流程接口获取
				//获取所有流程taskid
				JSONObject hasDoneJsonObject = CommonBatchApproveUtils.getMyCompletedByYYID(yyid, null, currentUser);
				// Completed tasks are applied first and to-do tasks second, so for an item in both
				// lists the to-do values end up on the VO.
				setFlowColumnValue(tuitionDetailVOList, hasDoneJsonObject);
				JSONObject todoJsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, null, currentUser);
				setFlowColumnValue(tuitionDetailVOList, todoJsonObject);
				Map<String, String> taskIdMap = CommonBatchApproveUtils.getValueMap(todoJsonObject, "taskId");
				tuitionDetailVOList.forEach(tuitionDetailVO -> {
					// A returned item ("99") that no longer has a to-do task for this user is
					// shown as "2". Only the returned VO changes; the stored status does not.
					if ("99".equals(tuitionDetailVO.getApprovalStatus())) {
						if (CollectionUtil.isEmpty(taskIdMap) || StringUtil.isBlank(taskIdMap.get(tuitionDetailVO.getProcessInstanceId()))) {
							tuitionDetailVO.setApprovalStatus("2");
						}
					}
				});
			}
		}
		return tuitionDetailVOList;
	}

	@Override
	public List<TuitionDetailVO> getTuitionApproveList() {
		BladeUser currentUser = SecureUtil.getUser();
		List<String> approveStatusList = new ArrayList<>();
		approveStatusList.add("1");
		approveStatusList.add("11");
		approveStatusList.add("12");

		List<TuitionDetailVO> tuitionDetailVOList = baseMapper.selectMyTuitionDetail(currentUser.getUserId(),approveStatusList);
			if (tuitionDetailVOList != null && !tuitionDetailVOList.isEmpty()) {
				tuitionDetailVOList.forEach(vo -> {
					SupportBatch one = supportBatchService.getOne(Wrappers.<SupportBatch>lambdaQuery().eq(BasicEntity::getId, vo.getBatchId()));
					if (one != null && one.getId() != null){
						vo.setSupportBatch(one);
						List<TuitionBatchLevel> batchLevelList = batchLevelService.list(Wrappers.<TuitionBatchLevel>lambdaQuery().eq(TuitionBatchLevel::getBatchId, one.getId()));
						if (CollectionUtil.isNotEmpty(batchLevelList)) {
							vo.setBatchLevelList(batchLevelList);
						}
					}
				});
				//流程相关操作
				String yyid = getYyid();
				if (StringUtil.isNotBlank(yyid)) {
					//超管的流程字段,台账中能直接获取到的,其他相关的字段都要通过流程接口获取
					//获取所有流程taskid
					JSONObject hasDoneJsonObject = CommonBatchApproveUtils.getMyCompletedByYYID(yyid, null, currentUser);
					setFlowColumnValue(tuitionDetailVOList, hasDoneJsonObject);
				}
			}
		return tuitionDetailVOList;
	}

	@Override
	public Double getAmount(Long levelId,Long studenId) {
		TuitionLevel tuitionLevel = tuitionLevelService.getById(levelId);
		if (tuitionLevel != null && tuitionLevel.getId() != null){
			Double tuitionStandard = baseMapper.getTuitionStandardByStudentId(studenId);
			if (tuitionStandard==null){
				throw new ServiceException("学费标准金额查询失败，请检查是否已设置该学生所学专业的学费标准！");
			}
			return tuitionStandard * tuitionLevel.getLevelRatio();
		}else {
			throw new ServiceException("学费减免等级查询失败，请检查等级设置！");
		}
	}

	@Override
	public IPage<BatchApproveNoEvalScheduleStaticVO> getBatchApproveScheduleStatics(IPage<BatchApproveNoEvalScheduleStaticVO> page, BatchApproveScheduleStaticTuitionQueryParamVO paramVO) {
		BladeUser user = SecureUtil.getUser();
		if ("1".equals( paramVO.getOperationType() )){
			List<Long> classIds = classTeacherClient.classIdByTeacher( user.getUserId(), "16" ).getData();
			if ( CollectionUtil.isEmpty( classIds ) ){
				throw new ServiceException( "未获取到辅导员的带班数据" );
			}
			paramVO.setClassIds( classIds );
		}else if ("2".equals( paramVO.getOperationType() )){
			List<Long> deptIds = deptManagerClient.getManagerDeptIdByTeacherId( user.getUserId() ).getData();
			if (CollectionUtil.isEmpty( deptIds ) ){
				throw new ServiceException( "未获取到学院书记的带班数据" );
			}
			paramVO.setDeptIds( deptIds );
		}else if("3".equals( paramVO.getOperationType() )){

		}else{
			throw new ServiceException( "操作类型参数不正确" );
		}

		return page.setRecords( baseMapper.getBatchApproveScheduleStatics(page,paramVO) );
	}

	@Override
	public R checkQuota(TuitionFlowDetailVO tuitionFlowDetailVO) {
		List<TuitionDetailVO> detailVOList = tuitionFlowDetailVO.getTuitionDetailVOList();
		if (CollectionUtil.isNotEmpty(detailVOList)){
			// 获取批次信息，判断是否控制名额，和权限
			SupportBatch tuitionBatch = supportBatchService.getById(detailVOList.get(0).getBatchId());
			if ("1".equals(tuitionBatch.getIsQuota()) && "dept_manager".equals(AuthUtil.getUser().getRoleName())){
				// 控制名额的情况，通过报名条件查询到名额信息
				TuitionDetailVO queryDetailVO = new TuitionDetailVO();
				queryDetailVO.setBatchId(detailVOList.get(0).getBatchId());
				TuitionQuotaSchemeVO deptQuotaVO = quotaSchemeService.getApplyCondition(queryDetailVO);
				if (Func.isEmpty(deptQuotaVO)){
					return R.fail("上报失败, 未进行院系名额分配, 请进行院系名额分配后再上报!");
				}
				// With levels enforced, each level present in the submission must match exactly:
				// the level's levelCount minus applyCount. For example, a level count of 5 with 2
				// already applied requires exactly 3 submitted rows at that level, so 2 or 4 fail.
				// Levels absent from the submission are not checked.
				if ("1".equals(tuitionBatch.getIsLevel())){
					// 控制学生等级的情况
					// 学生上报情况是否匹配控制名额的情况
					List<Long> applyIdList = detailVOList.stream().filter(obj -> Func.isNotEmpty(obj.getId())).map(obj -> obj.getId()).collect(Collectors.toList());
					List<Map<String, Object>> levelApplyCountList = baseMapper.getApplyCountGroupByLevel(applyIdList);
					// 学生等级名额
					List<TuitionQuotaLevelVO> quotaLevelList = deptQuotaVO.getQuotaLevelList();
					if (CollectionUtil.isNotEmpty(quotaLevelList) && CollectionUtil.isNotEmpty(levelApplyCountList)){
						for (TuitionQuotaLevelVO tuitionQuotaLevelVO : quotaLevelList) {
							for (Map<String, Object> applyedMap : levelApplyCountList) {
								if (applyedMap.containsKey("LEVEL_ID") && Func.isNotEmpty(applyedMap.get("LEVEL_ID")) && Long.valueOf(applyedMap.get("LEVEL_ID").toString()).equals(tuitionQuotaLevelVO.getLevelId())){
									BigDecimal quotaLevelCount = Func.isNull(tuitionQuotaLevelVO.getLevelCount()) ? new BigDecimal("0") : tuitionQuotaLevelVO.getLevelCount();
									BigDecimal quotaApplyCount = Func.isNull(tuitionQuotaLevelVO.getApplyCount()) ? new BigDecimal("0") : tuitionQuotaLevelVO.getApplyCount();
									if (applyedMap.containsKey("LEVEL_COUNT") && Func.isNotEmpty(applyedMap.get("LEVEL_COUNT")) && quotaLevelCount.subtract(quotaApplyCount).compareTo(new BigDecimal(applyedMap.get("LEVEL_COUNT").toString())) != 0){
										return R.fail("上报失败，您上报的人数与等级名额限制不匹配，请调整上报人数使其符合名额限制");
									}
								}
							}
						}
					}
				}else {
					// 不控制等级的情况
					BigDecimal quotaCount = Func.isNull(deptQuotaVO.getQuotaCount()) ? new BigDecimal("0") : deptQuotaVO.getQuotaCount();
					BigDecimal applyCount = Func.isNull(deptQuotaVO.getApplyCount()) ? new BigDecimal("0") : deptQuotaVO.getApplyCount();
					if ( quotaCount.subtract(applyCount).compareTo(new BigDecimal(detailVOList.size())) != 0){
						return R.fail("上报失败，您上报的人数与名额限制不匹配，请调整上报人数使其符合名额限制");
					}
				}
			}
		}
		return R.data(null);
	}

	@Override
	public R getApplyCondition(TuitionDetailVO tuitionDetailVO) {
		return R.data(quotaSchemeService.getApplyCondition(tuitionDetailVO));
	}

	@Override
	public List<Map<String, Object>> getBatchAndLevelList() {
		return baseMapper.getBatchAndLevelList();

	}

	@Override
	public List<SchoolCalendar> getSchoolCalendarList() {
		return baseMapper.getSchoolCalendarList();
	}

	/**
	 * Adds to the given instance, and returns it, one entry per mapping row of this node whose
	 * model is in modelList, filled from the VO field named by stuworkKey. Unlike
	 * batchApproveSave, a read failure is only logged and that model is sent as an empty string.
	 */
	private JSONObject putFieldValueToInstance(JSONObject instance,String yyid,String sid,TuitionDetailVO vo,List<String> modelList) {
		List<FlowReflectVO> flowFieldFromTable = new ArrayList<>();
		R<List<FlowReflectVO>> listR = flowReflectClient.selectKeyByYyidAndNodeId(yyid, sid);
		if (listR.isSuccess() && CollectionUtil.isNotEmpty(listR.getData())) {
			flowFieldFromTable = listR.getData();
		}
		flowFieldFromTable = flowFieldFromTable.stream().filter(field -> modelList.contains(field.getModel())).collect(Collectors.toList());
		for (FlowReflectVO flowReflectVO : flowFieldFromTable) {
			String model = flowReflectVO.getModel();
			String stuworkKey = flowReflectVO.getStuworkKey();
			String value = "";
			try {
				Field field = this.getFieldValue(vo,stuworkKey);
				if (field != null) {
					field.setAccessible(true);
					value = (String) field.get(vo);
					field.setAccessible(false);
				}
			} catch (Exception e) {
				log.info("获取流程字段映射关系出错");
				e.printStackTrace();
			}
			instance.put(model, value);
		}
		return instance;
	}
}
