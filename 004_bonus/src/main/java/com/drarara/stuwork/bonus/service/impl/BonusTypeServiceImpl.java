/*
 * Manages scholarship type records together with their dependent rows: quota-allocation schemes,
 * rank settings, and application condition sets that a remote condition client stores under an
 * item id and a category string. Saving writes the type first, so that its generated id can be
 * attached to the scheme, to each rank row and to the condition sets. Updating is refused when the
 * type already has applications under review or passed, or has batch links; otherwise it rebuilds
 * the rank rows from scratch. Reads add editability values, role ancestry paths, condition sets
 * and dictionary labels to the mapper results. Several list methods keep only the types whose
 * admin role field is blank or contains the current user's role id.
 */
package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.entity.BonusQuotaScheme;
import com.drarara.stuwork.bonus.entity.BonusRankSet;
import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.bonus.enums.ExamineStatusEnum;
import com.drarara.stuwork.bonus.excel.template.ExportTypeTemplate;
import com.drarara.stuwork.bonus.mapper.BonusTypeMapper;
import com.drarara.stuwork.bonus.service.IBonusDetailService;
import com.drarara.stuwork.bonus.service.IBonusQuotaSchemeService;
import com.drarara.stuwork.bonus.service.IBonusRankSetService;
import com.drarara.stuwork.bonus.service.IBonusTypeService;
import com.drarara.stuwork.bonus.vo.BonusRankSetVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;
import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.feign.IConditionClient;
import com.drarara.stuwork.support.vo.ConditionSetVO;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.node.ForestNodeMerger;
import org.springblade.core.tool.node.TreeNode;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dict;
import org.springblade.system.entity.Role;
import org.springblade.system.feign.IDictClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 奖学金类型表 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class BonusTypeServiceImpl extends BasicServiceImpl<BonusTypeMapper, BonusType> implements IBonusTypeService {
	private static final Logger log = LoggerFactory.getLogger(BonusTypeServiceImpl.class);
	private BonusTypeMapper bonusTypeMapper;

	private IBonusRankSetService bonusRankSetService;

	private IBonusQuotaSchemeService bonusQuotaSchemeService;

	private IConditionClient conditionClient;

	private IDictClient iDictClient;

	private ISchoolCalendarClient iSchoolCalendarClient;

	/**
	 * Category that tags condition sets belonging to rank rows, as opposed to
	 * "drarara-stuwork-bonus", which tags the condition set of the type itself.
	 */
	private static final String STUWORK_BONUS_RANK_SET_NAME = "drarara-stuwork-bonus-rank-set";

	private IBonusDetailService bonusDetailService;

	/**
	 * Loads one page of types, then stores on each row the mapper's queryEditable result for the
	 * previous school year; elapsed milliseconds are logged at the end.
	 */
	@Override
	public IPage<BonusTypeVO> selectBonusTypePage(IPage<BonusTypeVO> page, BonusTypeVO bonusType) {
		long s = System.currentTimeMillis();
		R<SchoolCalendar> nowSchool = iSchoolCalendarClient.getNowSchoolTerm();
		// The previous year is the current term's school year parsed as an integer minus one, e.g.
		// "10" becomes "9"; parseInt throws when the year is not numeric.
		String schoolYear = String.valueOf(Integer.parseInt(nowSchool.getData().getSchoolYear()) -1);
		// The mapper receives the page for pagination; the rows it returns are set back onto the
		// same page object on return.
		List<BonusTypeVO> list=baseMapper.selectBonusTypePage(page, bonusType);
		list.stream().forEach(vo -> {
			// Runs one extra query per row, passing the type id as a string.
			String quotaCount = baseMapper.queryEditable(schoolYear, vo.getId()+"");
			vo.setIsEditable(quotaCount);
		});
		long e = System.currentTimeMillis();
		log.info("time = "+(e-s));
		return page.setRecords(list);
	}

	/**
	 * Inserts the type, then its optional condition set, its quota scheme when quota allocation is
	 * on, and each rank row with its own condition set; the boolean ANDs together every local save
	 * result.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean saveVO(BonusTypeVO bonusTypeVO) {
		// save fills the generated id into the VO, and the next line reads it as the foreign key
		// for every dependent row, so this insert has to come first.
		boolean result = save(bonusTypeVO);
		long bonusTypeId = bonusTypeVO.getId();
		ConditionSetVO conditionSet = bonusTypeVO.getConditionSet();
		// A condition set is sent only when it has a non-blank logic relation and a non-empty
		// detail list; otherwise the type is saved without conditions.
		if (conditionSet != null && StringUtils.isNotBlank(conditionSet.getLogicRelation())
				&& !conditionSet.getDetailList().isEmpty()) {
			conditionSet.setBizCategory("drarara-stuwork-bonus");
			conditionSet.setItemId(bonusTypeId);
			R resCond = conditionClient.saveConditionSet(conditionSet);
			// save condition ,调用feign
			if (!resCond.isSuccess()) {
				// A failed remote save only marks the transaction rollback-only and does not
				// throw, so the loop and the return value carry on unchanged.
				TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			}
		}
		// 如果是名额分配制 则需要保存 名额分配方案
		if ("1".equals(String.valueOf(bonusTypeVO.getIsQuota()))) {
			BonusQuotaScheme bonusQuotaScheme = bonusTypeVO.getBonusQuotaScheme();
			if (bonusQuotaScheme != null) {
				bonusQuotaScheme.setBonusTypeId(bonusTypeId);
				// &= turns the result false if any save fails, but earlier inserts stay in the
				// transaction.
				result &= bonusQuotaSchemeService.save(bonusQuotaScheme);
			}
		}
		// 如果有等级 需要保存
		List<BonusRankSetVO> bonusRankSetVOS = bonusTypeVO.getBonusRankSets();
		if (CollectionUtil.isNotEmpty(bonusRankSetVOS)) {
			// Each VO is copied into a fresh entity so that its save yields a rank id, which the
			// rank's condition set is then keyed by.
			for (BonusRankSetVO bonusRankSetVO : bonusRankSetVOS) {
				BonusRankSet bonusRankSet = new BonusRankSet();
				BeanUtil.copy(bonusRankSetVO, bonusRankSet);
				bonusRankSet.setBonusTypeId(bonusTypeId);
				result &= bonusRankSetService.save(bonusRankSet);
				//下面是为了设置等级申请条件范围
				if(StrUtil.isNotBlank(bonusRankSetVO.getRankName())){
					ConditionSetVO rankConditionSet = bonusRankSetVO.getConditionSet();
					if (rankConditionSet != null && StringUtils.isNotBlank(rankConditionSet.getLogicRelation())
							&& !rankConditionSet.getDetailList().isEmpty()) {
						rankConditionSet.setBizCategory(STUWORK_BONUS_RANK_SET_NAME);
						rankConditionSet.setItemId(bonusRankSet.getId());
						R resCond = conditionClient.saveConditionSet(rankConditionSet);
						// save condition ,调用feign
						if (!resCond.isSuccess()) {
							TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
						}
					}
				}
			}
		}
		return result;
	}

	@Override
	public boolean enable(String id) {
		return bonusTypeMapper.enable(id);
	}

	@Override
	public boolean disable(String id) {
		return bonusTypeMapper.disable(id);
	}

	/**
	 * Loads a type with its ranks and, for each admin role id, builds the chain of role ids from
	 * the top ancestor down to that role.
	 */
	@Override
	public BonusTypeVO detail(BonusTypeVO bonusTypeVO) {
		BonusTypeVO vo=bonusTypeMapper.selectDetailById(bonusTypeVO.getId());
		String adminRoleId = vo.getAdminRoleId();
		if(Func.isNotBlank(adminRoleId)) {
			List<String> adminRoleIds = Func.toStrList(adminRoleId);
			List<List<String>> adminRoleIdList = new ArrayList<>(adminRoleIds.size());
			adminRoleIds.forEach(roleId -> {
				// The role comes from the system cache; Long.valueOf throws if an entry in the
				// comma list is not numeric.
				Role role = SysCache.getRole(Long.valueOf(roleId));
				int i=1;
				role.setSort(i);
				List<Role> roleList = new ArrayList<>();
				roleList.add(role);
				// The walk climbs parents until a role whose parent id is 0; e.g. role 7 with
				// parent 3, where role 3's parent is 0, gives 7 sort 1 and 3 sort 2.
				while(role.getParentId() != 0) {
					i++;
					role = SysCache.getRole(role.getParentId());
					role.setSort(i);
					roleList.add(role);
				}
				// Sorting by sort descending puts the topmost ancestor first, so the example above
				// becomes [3, 7].
				roleList = roleList.stream().sorted(Comparator.comparing(Role::getSort).reversed()).collect(Collectors.toList());
				List<String> roleIdList = new ArrayList<>();
				roleList.forEach(r -> roleIdList.add(String.valueOf(r.getId())));
				adminRoleIdList.add(roleIdList);
			});
			vo.setAdminRoleIdList(adminRoleIdList);
		}
		// The same query object is reused for every rank by resetting its item id, so only itemId
		// is sent as a filter.
		ConditionSet queryConditionSet = new ConditionSet();
		queryConditionSet.setItemId(vo.getId());
		R<ConditionSetVO> conditionSetVOR = conditionClient.getOneByCondition(queryConditionSet);
		if(conditionSetVOR.isSuccess()&&conditionSetVOR.getData()!=null){
			ConditionSetVO conditionSetVO = conditionSetVOR.getData();
			vo.setConditionSet(conditionSetVO);
		}
		//如果有等级 为每个等级加载对应的申请条件
		if(vo.getIsRank() == 1 && !vo.getBonusRankSets().isEmpty() ) {
			List<BonusRankSetVO> bonusRankSetVOList = vo.getBonusRankSets().stream().map(bonusRankSetVO -> {
				queryConditionSet.setItemId(bonusRankSetVO.getId());
				R<ConditionSetVO> rankSetsConditionSetVOR = conditionClient.getOneByCondition(queryConditionSet);
				if (rankSetsConditionSetVOR.isSuccess() && rankSetsConditionSetVOR.getData() != null) {
					bonusRankSetVO.setConditionSet(rankSetsConditionSetVOR.getData());
				}
				return bonusRankSetVO;
			}).collect(Collectors.toList());
			vo.setBonusRankSets(bonusRankSetVOList);
		}
		return vo;
	}

	/**
	 * Returns a failure result without touching anything when isUsed reports applications or batch
	 * links; otherwise it updates the type and rewrites its dependents.
	 */
	@Override
	@Transactional(rollbackFor =Exception.class)
	public R updateVOById(BonusTypeVO bonusTypeVO) {
		//最外层可以先判断已有学生申请过部分属性$isUsed(奖学金id)说明已有学生申请不允许修改
		//先直接查库判断
		if (!isUsed(bonusTypeVO.getId())) {
			boolean result = updateById(bonusTypeVO);
			long bonusTypeId = bonusTypeVO.getId();
			ConditionSetVO conditionSet = bonusTypeVO.getConditionSet();
			//更新申请条件 如果没有进行修改则不必修改
			if (conditionSet != null && StringUtils.isNotBlank(conditionSet.getLogicRelation())
					&& !conditionSet.getDetailList().isEmpty()) {
				conditionSet.setBizCategory("drarara-stuwork-bonus");
				conditionSet.setItemId(bonusTypeVO.getId());
				R resCond = conditionClient.saveConditionSet(conditionSet);
				// save condition ,调用feign
				if (!resCond.isSuccess()) {
					TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
					// Unlike saveVO, a failed condition save here throws, which rolls back the
					// update because rollbackFor covers Exception.
					throw new ServiceException("申请条件保存失败");
				}
			}
			//更新名额分配方案方案
			if ("1".equals(String.valueOf(bonusTypeVO.getIsQuota()))) {
				BonusQuotaScheme bonusQuotaScheme = bonusTypeVO.getBonusQuotaScheme();
				// A scheme with an id is updated in place; a scheme without an id is inserted and
				// linked to this type.
				if (bonusQuotaScheme != null && bonusQuotaScheme.getId() != null) {
					result &= bonusQuotaSchemeService.updateById(bonusQuotaScheme);
				}else if (bonusQuotaScheme != null) {//方案id为null的情况，新增
					bonusQuotaScheme.setBonusTypeId(bonusTypeId);
					result &= bonusQuotaSchemeService.save(bonusQuotaScheme);
				}
			} else {
				//如果之前是名额分配的,后来变为不是的,需要对应的将名额分配方案删除--》逻辑删除
				BonusQuotaScheme bonusQuotaScheme = bonusTypeVO.getBonusQuotaScheme();
				if (bonusQuotaScheme != null && bonusQuotaScheme.getId() != null) {
					// When the type is no longer quota-based, a scheme id sent in the request is
					// logically deleted; no id means nothing is removed.
					result &= bonusQuotaSchemeService.deleteLogic(Func.toLongList(bonusQuotaScheme.getId() + ""));
				}
			}
			//更新等级以及对应的申请条件
			//需要先清理后保存避免id 混乱---对之前是有等级的类型仔细注意这个地方
			bonusRankSetService.remove(Wrappers.<BonusRankSet>lambdaQuery().eq(BonusRankSet::getBonusTypeId, bonusTypeVO.getId()));
			List<BonusRankSetVO> bonusRankSetVOS = bonusTypeVO.getBonusRankSets();
			if (CollectionUtil.isNotEmpty(bonusRankSetVOS)) {
				for (BonusRankSetVO bonusRankSetVO : bonusRankSetVOS) {
					BonusRankSet bonusRankSet = new BonusRankSet();
					BeanUtil.copy(bonusRankSetVO, bonusRankSet);
					// Clearing the copied id forces an insert with a newly generated id, and the
					// rank condition set below is keyed by that new id.
					bonusRankSet.setId(null);
					bonusRankSet.setBonusTypeId(bonusTypeId);
					result &= bonusRankSetService.save(bonusRankSet);
					//下面是为了设置等级申请条件范围
					if(StrUtil.isNotBlank(bonusRankSetVO.getRankName())){
						ConditionSetVO rankConditionSet = bonusRankSetVO.getConditionSet();
						if (rankConditionSet != null && StringUtils.isNotBlank(rankConditionSet.getLogicRelation())
								&& !rankConditionSet.getDetailList().isEmpty()) {
							rankConditionSet.setBizCategory(STUWORK_BONUS_RANK_SET_NAME);
							rankConditionSet.setItemId(bonusRankSet.getId());
							R resCond = conditionClient.saveConditionSet(rankConditionSet);
							// save condition ,调用feign
							if (!resCond.isSuccess()) {
								TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
								throw new ServiceException("申请条件保存失败");
							}
						}
					}
				}
			}
			return R.status(result);
		}else {
			return R.fail("该奖学金已有学生申请或被关联批次使用，不可修改");
		}
	}

	@Override
	public R saveOrUpdateVO(BonusTypeVO bonusTypeVO) {
		// A null id means create, with the boolean wrapped in R; otherwise update, which may
		// return the "in use" failure.
		return bonusTypeVO.getId() == null ? R.status(saveVO(bonusTypeVO)) : updateVOById(bonusTypeVO);
	}

	@Override
	public int checkUsed(Long id) {
		return bonusTypeMapper.checkUsed(id);
	}

	/**
	 * Explicit comma-separated ids take precedence over the filter query; each type becomes one
	 * export row with Chinese labels.
	 */
	@Override
	public List<ExportTypeTemplate> getExportData(BonusTypeVO bonusTypeVO) {
		String DIC_BONUS_LEVEL="bonus_level";
		String DIC_EVALUATE_PROCESS="evaluate_process";
		long s = System.currentTimeMillis();
		List<ExportTypeTemplate> list = new ArrayList<>();
		List<BonusTypeVO> dbData=new ArrayList<>();;
		if (StringUtil.isNotBlank(bonusTypeVO.getIds())) {
			List<String> idList=Func.toStrList(bonusTypeVO.getIds());
			if(idList!=null&&idList.size()>0) {
				dbData=bonusTypeMapper.selectByIds(idList);
			}
		} else {
			dbData=bonusTypeMapper.getExportData(bonusTypeVO);
		}
		if(dbData!=null&&dbData.size()>0) {
			R<java.util.List<Dict>> level=iDictClient.getList(DIC_BONUS_LEVEL);
			R<java.util.List<Dict>> process=iDictClient.getList(DIC_EVALUATE_PROCESS);
			for(BonusTypeVO vo:dbData) {
				ExportTypeTemplate typeTemplate=new ExportTypeTemplate();
				typeTemplate.setName(vo.getName());
				typeTemplate.setDescription(vo.getDescription());
				typeTemplate.setSource(vo.getSource());
				typeTemplate.setUnit(vo.getUnit());
				// isEnable, isQuota and isRank are compared with 1 after unboxing; any other value
				// picks the negative label.
				if(vo.getIsEnable()==1) {
					typeTemplate.setIsEnable("已启用");
				}else {
					typeTemplate.setIsEnable("未启用");
				}
				if(vo.getIsQuota()==1) {
					typeTemplate.setIsQuota("是");
				}else {
					typeTemplate.setIsQuota("否");
				}
				if(vo.getIsRank()==1) {
					List<BonusRankSetVO> rankSet=vo.getBonusRankSets();
					String rank="";
					// Each rank name is followed by a newline and a tab, including the last one,
					// e.g. "A\n\tB\n\t".
					for(BonusRankSet temp:rankSet) {
						rank+=temp.getRankName()+"\n\t";
					}
					typeTemplate.setRank(rank);
				}else {
					typeTemplate.setRank("不分等级");
				}
				// The level dictionary entry with key "-1" is skipped; the first matching key
				// supplies the label, and with no match the label stays unset.
				if(level!=null&&level.getData()!=null&&level.getData().size()>0) {
					for(Dict dict:level.getData()) {
						if("-1".equals(dict.getDictKey())) {
							continue;
						}
						if(vo.getLevelName().equals(dict.getDictKey())) {
							typeTemplate.setLevelName(dict.getDictValue());
							break;
						}
					}
				}
				// The evaluation process label is resolved the same way against its own
				// dictionary.
				if(process!=null&&process.getData()!=null&&process.getData().size()>0) {
					for(Dict dict:process.getData()) {
						if("-1".equals(dict.getDictKey())) {
							continue;
						}
						if(vo.getEvaluateProcess().equals(dict.getDictKey())) {
							typeTemplate.setEvaluateProcess(dict.getDictValue());
							break;
						}
					}
				}
				list.add(typeTemplate);
			}
		}
		long e = System.currentTimeMillis();
		// The timing goes to standard output, not to the logger.
		System.out.println("time = "+(e-s));
		return list;
	}

	/**
	 * Types with a blank admin role are kept; other types are kept when their admin role string
	 * contains the user's role id as a substring, e.g. role "3" matches "12,34".
	 */
	@Override
	public List<BonusType> getConditionType(String schoolYear, boolean excludeLevel) {
		BladeUser user = AuthUtil.getUser();
		// Hutool's Assert throws when no user is bound to the current request.
		Assert.notNull(user, "未获取到用户");
		List<BonusType> bonusTypeList = baseMapper.getConditionType(schoolYear, excludeLevel);
		bonusTypeList = bonusTypeList.stream().filter(bonusType -> StrUtil.isBlank(bonusType.getAdminRoleId()) || (StrUtil.isNotBlank(bonusType.getAdminRoleId()) &&
				bonusType.getAdminRoleId().contains(user.getRoleId()))).collect(Collectors.toList());
		return bonusTypeList;
	}

	@Override
	public List<BonusTypeVO> allUsable(boolean excludeLevel) {
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户");
		List<BonusTypeVO> bonusTypeList = baseMapper.allUsable(excludeLevel);
		bonusTypeList = bonusTypeList.stream().filter(bonusType -> StrUtil.isBlank(bonusType.getAdminRoleId()) || (StrUtil.isNotBlank(bonusType.getAdminRoleId()) &&
				bonusType.getAdminRoleId().contains(user.getRoleId()))).collect(Collectors.toList());
		return bonusTypeList;
	}

	@Override
	public List<BonusTypeVO> getSchoolBonusType(BladeUser user) {
		if (user == null) {
			user = AuthUtil.getUser();
			Assert.notNull(user, "未获取到用户");
		}
		String roleId = user.getRoleId();
		List<BonusTypeVO> bonusTypeList = baseMapper.getAllBonusType();
		bonusTypeList = bonusTypeList.stream().filter(bonusType -> StrUtil.isBlank(bonusType.getAdminRoleId()) || (StrUtil.isNotBlank(bonusType.getAdminRoleId()) &&
				bonusType.getAdminRoleId().contains(roleId))).collect(Collectors.toList());
		return bonusTypeList;
	}

	@Override
	public BonusTypeVO selectByName(String name) {
		return baseMapper.selectByName(name);
	}

	@Override
	public BonusType selectNationalBonusByName(String name) {
		return baseMapper.selectNationalBonusByName(name);
	}

	@Override
	public List<TreeNode> roleTree() {
		// Falls back to tenant "000000" when the current tenant id is blank; no role is excluded
		// and the include list is empty.
		String tenantId = StrUtil.isNotBlank(AuthUtil.getTenantId()) ? AuthUtil.getTenantId() : "000000";
		String excludeRole =null;
		List<Long> includeRole =new ArrayList<>();
		// ForestNodeMerger joins the flat role nodes into a tree by their parent ids.
		return ForestNodeMerger.merge(baseMapper.roleTree(tenantId, excludeRole, includeRole));
	}

	/**
	 * A type counts as used when it has detail rows in examining or passed status, or any batch
	 * relation; the two counts are summed and compared with zero.
	 */
	@Override
	public boolean isUsed(Long id) {
		int applyCount = bonusDetailService.count(Wrappers.<BonusDetail>lambdaQuery().eq(BonusDetail::getBonusTypeId,id).in(BonusDetail::getApplyStatus,ExamineStatusEnum.EXAMINING.getCode(),ExamineStatusEnum.PASS.getCode()));
		int batchRelationCount = baseMapper.batchRelationCount(id);
		return applyCount + batchRelationCount > 0;
	}
}
