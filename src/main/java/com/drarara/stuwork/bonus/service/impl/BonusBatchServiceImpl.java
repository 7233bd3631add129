/*
 * Manages bonus batches: it creates and edits a batch with its linked bonus types and quota rows,
 * and reads a batch back with its type tag paths or its quotas grouped by type. It also assigns
 * quotas, toggles the enable flag, builds export rows, and lists the bonus types the current user
 * may apply for, paged in memory. Whether a batch already has BonusDetail rows (checkRemove)
 * decides how much of it updateVOById may change. The current user's role alias from the system
 * client narrows quota reads and changes how quota rows are marked on assignment.
 */
package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Lists;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.entity.BonusBatchRefType;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.entity.BonusQuotaDetail;
import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.bonus.excel.template.ExportBatchTemplate;
import com.drarara.stuwork.bonus.mapper.BonusBatchMapper;
import com.drarara.stuwork.bonus.service.IBonusBatchRefTypeService;
import com.drarara.stuwork.bonus.service.IBonusBatchService;
import com.drarara.stuwork.bonus.service.IBonusDetailService;
import com.drarara.stuwork.bonus.service.IBonusQuotaDetailService;
import com.drarara.stuwork.bonus.service.ICounterDeptTreeService;
import com.drarara.stuwork.bonus.util.CrowdCoverUtil;
import com.drarara.stuwork.bonus.util.UpdateUtil;
import com.drarara.stuwork.bonus.vo.BonusBatchQueryVO;
import com.drarara.stuwork.bonus.vo.BonusBatchSimpleQueryVO;
import com.drarara.stuwork.bonus.vo.BonusBatchVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;
import com.drarara.stuwork.bonus.vo.CrowdCoverParamVO;
import com.drarara.stuwork.bonus.vo.CrowdCoverResultVO;
import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.feign.IConditionClient;
import com.drarara.stuwork.support.vo.ConditionSetVO;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.entity.Dict;
import org.springblade.system.feign.IDictClient;
import org.springblade.system.feign.ISysClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 奖项批次信息 服务实现类
 *
 */
@Service
public class BonusBatchServiceImpl extends BasicServiceImpl<BonusBatchMapper, BonusBatch> implements IBonusBatchService {

	@Autowired
	private IBonusBatchRefTypeService bonusBatchRefTypeService;
	@Autowired
	private IBonusQuotaDetailService bonusQuotaDetailService;
	@Autowired
	private ISchoolCalendarClient iSchoolCalendarClient;
	@Autowired
	private IDictClient iDictClient;
	@Autowired
	private IConditionClient conditionClient;
	/**
	 * Injected lazily, so a proxy stands in and the real bean is resolved on first use.
	 */
	@Lazy
	@Autowired
	private IBonusDetailService bonusDetailService;
	@Autowired
	private ICounterDeptTreeService counterDeptTreeService;
	@Autowired
	private ISysClient sysClient;
	@Autowired
	private IDeptManagerClient deptManagerClient;

	@Override
	public IPage<BonusBatchVO> selectBonusBatchPage(IPage<BonusBatchVO> page, BonusBatchVO bonusBatch) {
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户");
		// Rows are narrowed by the current user's role id. The assertion fails when no user is
		// bound to the request.
		return page.setRecords(baseMapper.selectBonusBatchPage(page, bonusBatch, user.getRoleId()));
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean saveVO(BonusBatchVO bonusBatchVO) {
		// Saving first fills the generated id into the VO, and the link and quota rows below take
		// that id as their batch id.
		boolean result = this.save(bonusBatchVO);

		//处理批次关联勾选奖学金类型
		Long batchId = bonusBatchVO.getId();
		List<BonusBatchRefType> bonusBatchRefTypes = bonusBatchVO.getBonusBatchRefTypes();
		if (CollectionUtil.isNotEmpty(bonusBatchRefTypes)) {
			bonusBatchRefTypes.stream().forEach(r -> r.setBatchId(batchId));
			// 奖学金类型存在才保存
			bonusBatchRefTypes = bonusBatchRefTypes.stream().filter(bonusBatchRefType -> bonusBatchRefType.getBonusTypeId() != null).collect(Collectors.toList());
			// The &= runs every save and only records whether each one succeeded. Link rows
			// without a bonus type id were dropped just before this.
			result &= bonusBatchRefTypeService.saveBatch(bonusBatchRefTypes);
		}

		//处理批次关联的名额信息
		List<List<BonusQuotaDetail>> bonusQuotaDetailList = bonusBatchVO.getBonusQuotaDetailList();
		// Quotas arrive as one inner list per bonus type. Each non-empty inner list is saved as
		// its own batch.
		if (CollectionUtil.isNotEmpty(bonusQuotaDetailList)) {
			for (List<BonusQuotaDetail> bonusQuotaDetails : bonusQuotaDetailList) {
				if (CollectionUtil.isNotEmpty(bonusQuotaDetails)) {
					for (BonusQuotaDetail qd : bonusQuotaDetails) {
						qd.setBatchId(batchId);
					}
					result &= bonusQuotaDetailService.saveBatch(bonusQuotaDetails);
				}
			}

		}

		return result;
	}

	@Override
	public BonusBatchVO getDetailById(BonusBatch bonusBatch) {
		BonusBatchVO bonusBatchVO = baseMapper.selectDetailById(bonusBatch.getId());
		List<BonusTypeVO> bonusTypeVOList = bonusBatchVO.getBonusTypes();
		if (CollectionUtil.isNotEmpty(bonusTypeVOList)) {
			List<List<Long>> bonusTypeIdList = new ArrayList<>(bonusTypeVOList.size());
			// For each linked type, the path holds the type id, its "bonus_type" dict entry, then
			// each ancestor until an entry keyed "-1" (not itself added), all looked up through
			// the same Dict probe with its id moved to the parent. It is then reversed: type 7,
			// entry 30, parents 20 and 10 under the "-1" node give [10,20,30,7].
			bonusTypeVOList.forEach(bonusTypeVO -> {
				List<Long> idList = new ArrayList<>();
				idList.add(bonusTypeVO.getId());
				// 查询批次关联勾选的奖项类型标签id和该标签的所有父级标签id
				Dict d = new Dict();
				d.setCode("bonus_type");
				d.setDictKey(bonusTypeVO.getTypeName());
				Dict dict = baseMapper.getDictDetail(d);
				idList.add(dict.getId());
				d.setId(dict.getParentId());
				Dict parentDict = baseMapper.getDictDetail(d);
				while (!"-1".equals(parentDict.getDictKey())) {
					idList.add(parentDict.getId());
					d.setId(parentDict.getParentId());
					parentDict = baseMapper.getDictDetail(d);
				}
				Collections.reverse(idList);
				bonusTypeIdList.add(idList);
			});
			bonusBatchVO.setBonusTypeIdList(bonusTypeIdList);
		}
		return bonusBatchVO;
	}

	@Override
	public BonusBatchVO getDetailAndAllocationById(BonusBatch bonusBatch) {
		BladeUser currentUser = SecureUtil.getUser();
		boolean yxFlag = false;
		// deptIds stays null unless the current role alias is exactly "dept_manager", in which
		// case it holds that manager's departments.
		List<Long> deptIds = null;
		if (currentUser != null) {
			String roleAlias = sysClient.getRoleAlias(Long.valueOf(currentUser.getRoleId())).getData();
			//教学单位管理员
			if ("dept_manager".equals(roleAlias)) {
				yxFlag = true;
				Long teacherId = currentUser.getUserId();
				deptIds = deptManagerClient.getManagerDeptIdByTeacherId(teacherId).getData();   //查找到管理员关联的学院
			}
		}
		// The effectively final copy is needed because deptIds is reassigned above, and the filter
		// lambda below must capture it.
		List<Long> deptIdList = deptIds;
		BonusBatchVO bonusBatchVO = baseMapper.getDetailAndAllocationById(bonusBatch.getId());
		if (bonusBatchVO != null) {
			List<BonusQuotaDetail> bonusQuotaDetails = bonusBatchVO.getBonusQuotaDetails();
			if (CollectionUtil.isNotEmpty(bonusQuotaDetails)) {
				// Only when the manager has at least one department are quotas cut down to
				// operator type "3" rows in those departments. Otherwise every quota is kept.
				if (yxFlag && CollectionUtils.isNotEmpty(deptIds)) {
					bonusQuotaDetails = bonusQuotaDetails.stream().filter(item -> "3".equals(item.getOperatorType()))
							.filter(item -> deptIdList.contains(item.getDeptId())).collect(Collectors.toList());//根据学院过滤名额
				}
				// Quotas are grouped per bonus type into inner lists, so each must have a non-null
				// bonus type id. The order of the groups follows the HashMap and is not sorted.
				List<List<BonusQuotaDetail>> bonusQuotaDetailList = bonusQuotaDetails.stream()
						.collect(Collectors.groupingBy(BonusQuotaDetail::getBonusTypeId)).entrySet().stream()
						.map(e -> e.getValue()).collect(Collectors.toList());

				bonusBatchVO.setBonusQuotaDetailList(bonusQuotaDetailList);
				// The flat list is cleared so that the caller receives only the grouped form.
				bonusBatchVO.setBonusQuotaDetails(null);
			}
		}
		return bonusBatchVO;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public R updateVOById(BonusBatchVO bonusBatchVO) {
		int cnt = checkRemove(bonusBatchVO.getId());
		// Once detail rows exist for the batch, only the time windows and the enable and approval
		// flags are copied onto the stored row. The form fields and type links stay as they are.
		if (cnt > 0){
			// 表单禁用；不允许编辑表单
			BonusBatch batch = this.getById(bonusBatchVO.getId());
			batch.setStartTime(bonusBatchVO.getStartTime());
			batch.setEndTime(bonusBatchVO.getEndTime());
			batch.setIsEnable(bonusBatchVO.getIsEnable());
			batch.setTutorStartTime(bonusBatchVO.getTutorStartTime());
			batch.setTutorEndTime(bonusBatchVO.getTutorEndTime());
			batch.setDeptStartTime(bonusBatchVO.getDeptStartTime());
			batch.setDeptEndTime(bonusBatchVO.getDeptEndTime());
			batch.setIsDisableApprove(bonusBatchVO.getIsDisableApprove());
			boolean result = updateById(batch);
			return R.status(result);
		}else {
			boolean result = this.updateById(bonusBatchVO);

			Long batchId = bonusBatchVO.getId();
			List<BonusBatchRefType> bonusBatchRefTypes = bonusBatchVO.getBonusBatchRefTypes();
			// The edit path drops links without a type id. It then passes UpdateUtil the remaining
			// links, an empty BonusBatchRefType and a callback that stamps this batch id on each
			// row.
			bonusBatchRefTypes = bonusBatchRefTypes.stream().filter(bonusBatchRefType -> bonusBatchRefType.getBonusTypeId() != null).collect(Collectors.toList());
			result &= UpdateUtil.updateList(bonusBatchRefTypeService, bonusBatchRefTypes, new BonusBatchRefType(), t -> t.setBatchId(batchId));

			return R.status(result);
		}
	}

	@Override
	public boolean enable(Long id) {
		// Only the id and the flag are set, so under MyBatis-Plus's default non-null update
		// strategy only isEnable changes.
		BonusBatch bonusBatch = new BonusBatch();
		bonusBatch.setId(id);
		bonusBatch.setIsEnable(Integer.parseInt("1"));
		return this.updateById(bonusBatch);
	}

	@Override
	public boolean disable(Long id) {
		BonusBatch bonusBatch = new BonusBatch();
		bonusBatch.setId(id);
		bonusBatch.setIsEnable(Integer.parseInt("0"));
		return this.updateById(bonusBatch);
	}

	@Override
	public R saveOrUpdateVO(BonusBatchVO bonusBatchVO) {
		// A null id means insert, with saveVO's boolean wrapped in R. Any other id goes through
		// updateVOById.
		return bonusBatchVO.getId() == null ? R.status(saveVO(bonusBatchVO)) : updateVOById(bonusBatchVO);
	}

	@Override
	public boolean allocation(BonusBatchVO bonusBatchVO) {
		BladeUser user = AuthUtil.getUser();
		if (user == null){
			throw new ServiceException("该用户不存在");
		}
		String roleId = user.getRoleId();
		//关联奖项的名额分配
		R<String> roleAliasR = sysClient.getRoleAlias(Long.valueOf(roleId));
		List<List<BonusQuotaDetail>> bonusQuotaDetailList = bonusBatchVO.getBonusQuotaDetailList();
		List<BonusQuotaDetail> bonusQuotaDetails = Lists.newArrayList();
		if (CollectionUtil.isNotEmpty(bonusQuotaDetailList)) {
			// Unlike the exact match in getDetailAndAllocationById, a substring match on the alias
			// is used here. Matching users mark every quota as operator type "3" and as a class
			// quota "1".
			if(roleAliasR != null && roleAliasR.getData() != null && roleAliasR.getData().contains("dept_manager") ){
				//教学单位管理员给班级分配名额，
				bonusQuotaDetails = bonusQuotaDetailList.stream().flatMap(Collection::stream)
					.peek(p -> p.setOperatorType("3")).peek(p -> p.setIsClassQuota("1")).collect(Collectors.toList());
				String operatorType = "3";
				String operatorTypeConstant= operatorType;
				// In both branches the callback sets the batch id and the first linked bonus type
				// id, so bonusBatchRefTypes must hold at least one entry. Only this branch also
				// forces operator type "3".
				return UpdateUtil.updateList(bonusQuotaDetailService, bonusQuotaDetails, new BonusQuotaDetail(), t -> {
					t.setBatchId(bonusBatchVO.getId());
					// 每次名额由一个奖项类型限制，根据规则，只能有一条奖项关联
					t.setBonusTypeId(bonusBatchVO.getBonusBatchRefTypes().get(0).getBonusTypeId());
					t.setOperatorType(operatorTypeConstant);
				});

			}else{
				bonusQuotaDetails = bonusQuotaDetailList.stream().flatMap(Collection::stream).collect(Collectors.toList());
			}
		}

		// When no quota lists are sent, an empty list is passed to UpdateUtil.
		return UpdateUtil.updateList(bonusQuotaDetailService, bonusQuotaDetails, new BonusQuotaDetail(), t -> {
			t.setBatchId(bonusBatchVO.getId());
			// 每次名额由一个奖项类型限制，根据规则，只能有一条奖项关联
			t.setBonusTypeId(bonusBatchVO.getBonusBatchRefTypes().get(0).getBonusTypeId());
		});
	}

	/**
	 * 获取流程类型字典和学年字典生成导出对象
	 * @param bonusBatchVO
	 * @return
	 */
	@Override
	public List<ExportBatchTemplate> getExportData(BonusBatchVO bonusBatchVO) {
		BladeUser user = AuthUtil.getUser();
		//查询条件
		Assert.notNull(user, "未获取到用户");
		String DIC_EVALUATE_PROCESS = "evaluate_process";//流程类型字典
		List<BonusBatchVO> dbData = new ArrayList<>();//数据查询列表
		// Explicit comma-separated ids take priority. Without them, rows come from the
		// role-filtered export query.
		if (StringUtil.isNotBlank(bonusBatchVO.getIds())){
			List<String> idList = Func.toStrList(bonusBatchVO.getIds());
			if (idList != null && idList.size() > 0){
				dbData = baseMapper.selectByIds(idList);
			}
		}else{
			dbData = baseMapper.getExportData(bonusBatchVO, user.getRoleId());//数据查询列表
		}
		// The school-year list maps each "value" to a display "label".
		R<List<HashMap<String,Object>>> years = iSchoolCalendarClient.getRecentlyYears();
		R<List<Dict>> process = iDictClient.getList(DIC_EVALUATE_PROCESS);//流程类型字典
		List<ExportBatchTemplate> retData = new ArrayList<>();//导出数据
		for (BonusBatchVO temp : dbData){
			ExportBatchTemplate template = new ExportBatchTemplate();
			template.setName(temp.getBatchName());
			template.setStartTime(DateUtil.formatDate(temp.getStartTime()));
			template.setEndTime(DateUtil.formatDate(temp.getEndTime()));
			// After a successful call, a year that matches no entry leaves schoolYear unset. If
			// the call fails, the raw stored year is exported instead.
			if (years != null && years.isSuccess()){
				years.getData().forEach(map -> {
					Object value = map.get("value");
					Object label = map.get("label");
					if (value != null && value.equals(temp.getSchoolYear())){
						template.setSchoolYear(label.toString());
					}
				});
			}else{
				template.setSchoolYear(temp.getSchoolYear());
			}
			List<BonusTypeVO> types = temp.getBonusTypes();
			//处理获取批量关联的奖项类型名称
			StringBuffer bufName = new StringBuffer();
			StringBuffer bufEvaluateProcess = new StringBuffer();
			// Type names are comma-joined, so types "A" and "B" give "A,B". Each type's process
			// key is matched against the dict entries, skipping the entry keyed "-1", and the
			// first match's value is appended.
			for (BonusTypeVO typeVO : types){
				bufName.append(typeVO.getName() + ",");
				//流程类型找到对应字典值
				if (process != null && process.getData() != null && process.getData().size() > 0){
					for (Dict dict : process.getData()){
						if ("-1".equals(dict.getDictKey())){
							continue;
						}
						if (typeVO.getEvaluateProcess().equals(dict.getDictKey())){
							bufEvaluateProcess.append(dict.getDictValue() + ",");
							break;
						}
					}
				}
			}
			//名称去掉最后一个逗号
			if (bufName.length() > 0){
				bufName.deleteCharAt(bufName.length() - 1);
			}
			String typeNames = bufName.toString();
			template.setTypeNames(typeNames);
			//流程去掉最后一个逗号
			if (bufEvaluateProcess.length() > 0){
				bufEvaluateProcess.deleteCharAt(bufEvaluateProcess.length() - 1);
			}
			String evaluateProcess = bufEvaluateProcess.toString();
			template.setEvaluateProcess(evaluateProcess);
			//是否启用
			if (temp.getIsEnable() == 1){
				template.setIsEnable("已启用");
			}else{
				template.setIsEnable("未启用");
			}
			retData.add(template);
		}
		return retData;
	}

	/**
	 * 判断批次是否产生了业务数据
	 *
	 * @param id
	 * @return
	 */
	@Override
	public int checkRemove(Long id) {
		// The count of BonusDetail rows tied to this batch. updateVOById treats any count above
		// zero as meaning the batch already has business data.
		return bonusDetailService.count(Wrappers.<BonusDetail>lambdaQuery().eq(BonusDetail::getBatchId,id));
	}

	@Override
	public IPage<BonusTypeVO> getAllBonusTypeRelatedBatch(IPage<BonusTypeVO> page, BonusType bonusType) {
		//根据当前用户辅导员身份/班主任身份机选奖项查询
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户信息");
		Assert.notNull(user.getAccount(), "未获取到用户登录账号");


		// Types reachable by the user's account are then filtered by crowd coverage. A type with
		// no crowd conditions is kept; otherwise it is kept only if the student count for those
		// conditions and the current user id is above zero.
		List<BonusTypeVO> bonusTypeVOList = baseMapper.getAllBonusTypeRelatedBatch(bonusType, user.getAccount());
		//进行辅导员参评人群校验，只有满足辅导员参评人群的批次/类型，辅导员才能进行成绩/贫困生申请
		List<BonusTypeVO> applyBonusTypeListCrowdCover = new ArrayList<>();
		for(BonusTypeVO bonusTypeVO : bonusTypeVOList){
			List<CrowdCoverResultVO> crowdCoverResultVOS = counterDeptTreeService.selectConditionParamDetailsByBizCategoryAndItemId("drarara-stuwork-bonus", bonusTypeVO.getId());
			List<CrowdCoverParamVO> crowdCoverParamVOS = CrowdCoverUtil.INSTANCE.buildParam(crowdCoverResultVOS);
			if(crowdCoverParamVOS.size() <= 0){
				applyBonusTypeListCrowdCover.add(bonusTypeVO);
			}else if(counterDeptTreeService.selectSchoolStudentCount(crowdCoverParamVOS, AuthUtil.getUserId()).intValue() > 0){
				applyBonusTypeListCrowdCover.add(bonusTypeVO);
			}
		}
		bonusTypeVOList = applyBonusTypeListCrowdCover;

		int current = (int) page.getCurrent();
		int size = (int) page.getSize();
		List<BonusTypeVO> records = new ArrayList<>();
		if(bonusTypeVOList != null && bonusTypeVOList.size() > 0){
			// Paging is done in memory. With 25 types and size 10, page 2 takes indexes 10 to 19
			// and page 3 takes 20 to 24. A page past the end yields no records because its start
			// index is not below the end index.
			int startIndex = (current - 1) * size;
			int endIndex = bonusTypeVOList.size() > current * size ? current * size : bonusTypeVOList.size();
			for(int i = startIndex; i < endIndex; i++){
				records.add(bonusTypeVOList.get(i));
			}
		}
		// Condition sets are fetched only for the rows on this page. A failed call leaves
		// conditionSet unset on that row.
		if(records != null && records.size() > 0){
			records.stream().forEach(bonusTypeVO -> {
				ConditionSet conditionSet = new ConditionSet();
				conditionSet.setItemId(bonusTypeVO.getId());
				R<ConditionSetVO> resCond = conditionClient.getOneByCondition(conditionSet);
				if(resCond.isSuccess()){
					bonusTypeVO.setConditionSet(resCond.getData());
				}
			});
		}
		Page<BonusTypeVO> bonusTypePage = new Page<>(current, size);
		bonusTypePage.setRecords(records);
		// The total is the size of the crowd-filtered list, not the size of the mapper's raw
		// result.
		bonusTypePage.setTotal(bonusTypeVOList.size());
		return bonusTypePage;
	}

	/**
	 * This and the following lookups pass their query straight to the mapper.
	 */
	@Override
	public List<BonusBatch> selectBatchListBySchoolYearAndBonusTypeId(BonusBatchQueryVO bonusBatchQueryVO) {
		return baseMapper.selectBatchListBySchoolYearAndBonusTypeId(bonusBatchQueryVO);
	}

	@Override
	public BonusBatch matchingBatchSchoolYearAndBonusTypeId(BonusBatchQueryVO bonusBatchQueryVO) {
		return baseMapper.matchingBatchSchoolYearAndBonusTypeId(bonusBatchQueryVO);
	}

	@Override
	public List<BonusBatch> getBonusesByTypeAndYear(BonusBatchSimpleQueryVO batchSimpleQueryVO) {
		return baseMapper.getBonusesByTypeAndYear(batchSimpleQueryVO);
	}

	@Override
	public List<BonusBatch> getHandleBatchList() {
		return baseMapper.getHandleBatchList();
	}
}
