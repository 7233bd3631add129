/*
 * Stores and evaluates condition configurations. A ConditionSet row owns ConditionSetDetail rows,
 * one per condition id, and each detail owns ConditionSetParam rows that hold parameter values.
 * saveConditionSet writes that three-level tree, and getOneByCondition reads one set back by exact
 * match on use type, category, batch, item and level. The check methods resolve a set, or a
 * level's details, and merge default user, school year and term values into the caller's parameter
 * map. They then lay each stored parameter over that map, converting grade offsets through
 * conventParam, and pass the condition ids and the map to IConditionService for evaluation or
 * counting. getApplyScopeList and checkCrowdCoverCondition use these checks to decide which items
 * the current user may see or join.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.stuwork.support.entity.ApplyCondition;
import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.utils.CrowdCoverUtil;
import com.drarara.stuwork.support.vo.CrowdCoverParamVO;
import com.drarara.stuwork.support.vo.CrowdCoverResultVO;
import com.drarara.stuwork.support.entity.ConditionSetDetail;
import com.drarara.stuwork.support.entity.ConditionSetParam;
import com.drarara.stuwork.support.mapper.ConditionSetMapper;
import com.drarara.stuwork.support.service.IConditionService;
import com.drarara.stuwork.support.service.IConditionSetDetailService;
import com.drarara.stuwork.support.service.IConditionSetParamService;
import com.drarara.stuwork.support.service.IConditionSetService;
import com.drarara.stuwork.support.vo.ApplyScopeVO;
import com.drarara.stuwork.support.vo.CheckConditionVO;
import com.drarara.stuwork.support.vo.ConditionCheckParamVO;
import com.drarara.stuwork.support.vo.ConditionCheckResultVO;
import com.drarara.stuwork.support.vo.ConditionSetDetailVO;
import com.drarara.stuwork.support.vo.ConditionSetParamVO;
import com.drarara.stuwork.support.vo.ConditionSetVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 条件配置 服务实现类
 */
@Service
public class ConditionSetServiceImpl extends BasicServiceImpl<ConditionSetMapper, ConditionSet> implements IConditionSetService {

	private static final Logger log = LoggerFactory.getLogger(ConditionSetServiceImpl.class);

	/**
	 * Reads and writes the detail rows, which link to a set through conditionSetId;
	 * selectListByConditionSetId returns them as VOs whose paramList the check methods read.
	 */
	@Autowired
	private IConditionSetDetailService conditionSetDetailService;

	/**
	 * Evaluates a list of condition ids against a parameter map, or returns a match total for
	 * them; each check in this class ends with a call into it.
	 */
	@Autowired
	private IConditionService conditionService;

	/**
	 * Parameter rows, which link to a detail through setDetailId.
	 */
	@Autowired
	private IConditionSetParamService conditionSetParamService;

	@Override
	public IPage<ConditionSetVO> selectConditionSetPage(IPage<ConditionSetVO> page, ConditionSetVO conditionSet) {
		// The mapper query supplies the records, and the same page object is returned with those
		// records set on it.
		return page.setRecords(baseMapper.selectConditionSetPage(page, conditionSet));
	}

	@Override
	@Transactional
	public boolean saveConditionSet(ConditionSetVO conditionSetVO) {
		if (StrUtil.isBlank(conditionSetVO.getUseType())) {
			throw new ServiceException("适用类型不能为空");
		}
		// Each saved set is forced to "and", so every condition of the set must hold;
		// checkCondition later passes this value on as the logic relation.
		conditionSetVO.setLogicRelation("and");
		if (Func.isNull(conditionSetVO.getId())) {
			ConditionSet conditionSet = BeanUtil.copy(conditionSetVO, ConditionSet.class);
			// save assigns the generated id to conditionSet, and the detail rows below need it as
			// their conditionSetId, so the set must be inserted before any detail.
			save(conditionSet);
			if (CollectionUtil.isNotEmpty(conditionSetVO.getDetailList())) {
				List<ConditionSetDetailVO> detailList = conditionSetVO.getDetailList();
				detailList.forEach(d -> {
					// A detail without a condition id stops the loop with an exception, which can
					// happen after earlier details of the same call were already inserted in this
					// transaction.
					if (Func.isNull(d.getConditionId())) {
						throw new ServiceException("条件id不能为空");
					}
					d.setConditionSetId(conditionSet.getId());
					d.setCreateTime(DateUtil.now());
					d.setCreateUser(SecureUtil.getUserId());
					ConditionSetDetail conditionsetDetail = BeanUtil.copy(d, ConditionSetDetail.class);
					// The same order applies one level down: the detail is saved first so that its
					// generated id can become setDetailId on each of its parameters.
					conditionSetDetailService.save(conditionsetDetail);
					if (CollectionUtil.isNotEmpty(d.getParamList())) {
						List<ConditionSetParamVO> paramVOList = d.getParamList();
						paramVOList.forEach(p -> {
							// Both paramId and a non-blank paramValue are required; a blank value
							// would also fail the integer parsing in conventParam for grade
							// parameters.
							if (Func.isNull(p.getParamId())) {
								throw new ServiceException("参数id不能为空");
							}
							if (StrUtil.isBlank(p.getParamValue())) {
								throw new ServiceException("参数值不能为空");
							}
							p.setSetDetailId(conditionsetDetail.getId());
							p.setCreateTime(DateUtil.now());
							p.setCreateUser(SecureUtil.getUserId());
							ConditionSetParam conditionSetParam = BeanUtil.copy(p, ConditionSetParam.class);
							conditionSetParamService.save(conditionSetParam);
						});
					}
				});
			}
		} else {
			// The stored row is loaded and overwritten with the VO's fields before the update.
			ConditionSet conditionSet = getById(conditionSetVO.getId());
			BeanUtil.copy(conditionSetVO, conditionSet);
			updateById(conditionSet);
			// 删除已绑定的条件明细及其参数
			List<ConditionSetDetail> detailDbList = conditionSetDetailService.list(Wrappers.<ConditionSetDetail>lambdaQuery()
				.select(ConditionSetDetail::getId)
				.eq(ConditionSetDetail::getConditionSetId, conditionSet.getId()));
			// Parameters are deleted before their details, using the collected detail ids; when
			// there are no stored details both deletes are skipped, so no empty IN list is built.
			if (CollectionUtil.isNotEmpty(detailDbList)) {
				List<Long> detailIds = detailDbList.stream().map(d -> d.getId()).collect(Collectors.toList());
				conditionSetParamService.remove(Wrappers.<ConditionSetParam>lambdaQuery()
					.in(ConditionSetParam::getSetDetailId, detailIds));
				conditionSetDetailService.remove(Wrappers.<ConditionSetDetail>lambdaQuery()
					.in(ConditionSetDetail::getId, detailIds));
			}
			// Incoming details are reinserted exactly as in the insert branch, so an update with
			// an empty detailList leaves the set with no conditions at all.
			if (CollectionUtil.isNotEmpty(conditionSetVO.getDetailList())) {
				List<ConditionSetDetailVO> detailList = conditionSetVO.getDetailList();
				detailList.forEach(d -> {
					if (Func.isNull(d.getConditionId())) {
						throw new ServiceException("条件id不能为空");
					}
					d.setConditionSetId(conditionSet.getId());
					d.setCreateTime(DateUtil.now());
					d.setCreateUser(SecureUtil.getUserId());
					ConditionSetDetail conditionsetDetail = BeanUtil.copy(d, ConditionSetDetail.class);
					conditionSetDetailService.save(conditionsetDetail);
					if (CollectionUtil.isNotEmpty(d.getParamList())) {
						List<ConditionSetParamVO> paramVOList = d.getParamList();
						paramVOList.forEach(p -> {
							if (Func.isNull(p.getParamId())) {
								throw new ServiceException("参数id不能为空");
							}
							if (StrUtil.isBlank(p.getParamValue())) {
								throw new ServiceException("参数值不能为空");
							}
							p.setSetDetailId(conditionsetDetail.getId());
							p.setCreateTime(DateUtil.now());
							p.setCreateUser(SecureUtil.getUserId());
							ConditionSetParam conditionSetParam = BeanUtil.copy(p, ConditionSetParam.class);
							conditionSetParamService.save(conditionSetParam);
						});
					}
				});
			}
		}
		return Boolean.TRUE;
	}

	/**
	 * Resolves at most one set by exact match. Zero matches return an empty VO whose id is null,
	 * which is what callers test; two or more matches throw.
	 */
	@Override
	public ConditionSetVO getOneByCondition(ConditionSet conditionSet) {
		if (StrUtil.isBlank(conditionSet.getUseType())) {
			throw new ServiceException("适用类型不能为空");
		}
		ConditionSetVO conditionSetVO = new ConditionSetVO();
		LambdaQueryWrapper<ConditionSet> queryWrapper = Wrappers.<ConditionSet>lambdaQuery();
		// The id filter is optional, unlike the batch, item and level filters below.
		if (Func.notNull(conditionSet.getId())) {
			queryWrapper.eq(ConditionSet::getId, conditionSet.getId());
		}
		if (StrUtil.isNotBlank(conditionSet.getUseType())) {
			queryWrapper.eq(ConditionSet::getUseType, conditionSet.getUseType());
		}
		if (StrUtil.isNotBlank(conditionSet.getBizCategory())) {
			queryWrapper.eq(ConditionSet::getBizCategory, conditionSet.getBizCategory());
		}
		// For batch, item and level, a null input adds IS NULL instead of dropping the filter. A
		// query with itemId 5 and no batch or level therefore matches only the set for item 5 that
		// has neither batch nor level, not its level-specific sets.
		if (Func.notNull(conditionSet.getBatchId())) {
			queryWrapper.eq(ConditionSet::getBatchId, conditionSet.getBatchId());
		} else {
			queryWrapper.isNull(ConditionSet::getBatchId);
		}
		if (Func.notNull(conditionSet.getItemId())) {
			queryWrapper.eq(ConditionSet::getItemId, conditionSet.getItemId());
		} else {
			queryWrapper.isNull(ConditionSet::getItemId);
		}
		if (Func.notNull(conditionSet.getLevelId())) {
			queryWrapper.eq(ConditionSet::getLevelId, conditionSet.getLevelId());
		} else {
			queryWrapper.isNull(ConditionSet::getLevelId);
		}

		List<ConditionSet> list = list(queryWrapper);
		if (list != null) {
			if (list.size() == 1) {
				ConditionSet cs = list.get(0);
				BeanUtil.copy(cs, conditionSetVO);
				// Details are attached only when the list is non-empty; otherwise detailList is
				// left unset on the VO.
				List<ConditionSetDetailVO> detailList = conditionSetDetailService.selectListByConditionSetId(cs.getId());
				if (CollectionUtil.isNotEmpty(detailList)) {
					conditionSetVO.setDetailList(detailList);
				}
			} else if (list.size() > 1) {
				throw new ServiceException("获取到多项条件配置结果，请精确查询条件");
			}
		}
		// The union name is computed even when nothing matched, and in that case
		// generatorConditionUnionName returns "".
		String conditionUnionName = generatorConditionUnionName(conditionSetVO);
		conditionSetVO.setConditionUnionName(conditionUnionName);
		return conditionSetVO;
	}

	/**
	 * Collects the details of every set for the item whose level equals the given level or is
	 * null, so item-wide conditions and the level's own conditions come back together in one flat
	 * list; duplicates across sets are kept.
	 */
	@Override
	public List<ConditionSetDetailVO> getDetailByLevel(ConditionSet conditionSet) {
		List<ConditionSetDetailVO> conditionSetDetailList = new ArrayList<>();
		if (StrUtil.isBlank(conditionSet.getUseType())) {
			throw new ServiceException("适用类型不能为空");
		}
		// itemId and levelId are mandatory here, so the notNull guards further down always pass.
		if (Func.isNull(conditionSet.getItemId())) {
			throw new ServiceException("itemId不能为空");
		}
		if (Func.isNull(conditionSet.getLevelId())) {
			throw new ServiceException("levelId不能为空");
		}
		LambdaQueryWrapper<ConditionSet> queryWrapper = Wrappers.<ConditionSet>lambdaQuery();
		if (StrUtil.isNotBlank(conditionSet.getUseType())) {
			queryWrapper.eq(ConditionSet::getUseType, conditionSet.getUseType());
		}
		if (Func.notNull(conditionSet.getItemId())) {
			queryWrapper.eq(ConditionSet::getItemId, conditionSet.getItemId());
		}
		if (Func.notNull(conditionSet.getLevelId())) {
			// The OR is wrapped in and(...) so it becomes (level = ? OR level IS NULL) and does
			// not loosen the use type and item filters.
			queryWrapper.and(q -> {
				q.eq(ConditionSet::getLevelId, conditionSet.getLevelId())
					.or().isNull(ConditionSet::getLevelId);
			});
		}
		List<ConditionSet> list = list(queryWrapper);
		if (CollectionUtil.isNotEmpty(list)) {
			for (ConditionSet coditionset : list) {
				List<ConditionSetDetailVO> detailList = conditionSetDetailService.selectListByConditionSetId(coditionset.getId());
				if (CollectionUtil.isNotEmpty(detailList)) {
					conditionSetDetailList.addAll(detailList);
				}
			}
		}
		return conditionSetDetailList;
	}

	/**
	 * Returns result code "-1" when no set matches, "1" when the set has no details, and otherwise
	 * whatever conditionService returns.
	 */
	@Override
	public ConditionCheckResultVO checkCondition(ConditionCheckParamVO conditionCheckParam) {
		ConditionCheckResultVO conditionCheckResultVO = new ConditionCheckResultVO();
		ConditionSetVO conditionSet = getOneByCondition(conditionCheckParam);
		if (conditionSet == null || Func.isNull(conditionSet.getId())) {
			conditionCheckResultVO.setResultCode("-1");
			conditionCheckResultVO.setResultMsg("未获取到相关条件配置");
		} else {
			// Defaults for the current user and the current school year and term; the term comes
			// from BaseCache, and a missing term throws before any evaluation.
			Map<String, String> defaultParam = new HashMap<>();
			defaultParam.put("currentUserId", SecureUtil.getUserId() + "");
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if (nowSchoolTerm == null) {
				throw new ServiceException("未设置当前学年、学期");
			}
			defaultParam.put("currentSchoolYear", nowSchoolTerm.getSchoolYear());
			defaultParam.put("currentSchoolTerm", nowSchoolTerm.getSchoolTerm());
			// When the caller gave no map, the defaults map itself becomes the parameter map and
			// is filled further below.
			if (conditionCheckParam.getParam() == null) {
				conditionCheckParam.setParam(defaultParam);
			} else {
				Iterator<String> iterator = defaultParam.keySet().iterator();
				while (iterator.hasNext()) {
					String defaultKey = iterator.next();
					// currentUserId always overrides the caller's value, while school year and
					// term are added only when absent, so a caller can check against another term
					// but not against another user.
					if ("currentUserId".equals(defaultKey) || !conditionCheckParam.getParam().containsKey(defaultKey)) {
						conditionCheckParam.getParam().put(defaultKey, defaultParam.get(defaultKey));
					}
				}
			}
			List<ConditionSetDetailVO> detailList = conditionSet.getDetailList();
			if (CollectionUtil.isNotEmpty(detailList)) {
				List<Long> conditionIds = new ArrayList<>();
				// Stored parameters are written into the caller's map after the defaults, so a
				// paramCode equal to a default key or a caller key overwrites it; among details,
				// the later one with the same code wins.
				detailList.forEach(d -> {
					conditionIds.add(d.getConditionId());
					List<ConditionSetParamVO> paramList = d.getParamList();
					if (CollectionUtil.isNotEmpty(paramList)) {
						paramList.forEach(p -> {
							conventParam(p, nowSchoolTerm.getSchoolYear());
							conditionCheckParam.getParam().put(p.getParamCode(), p.getParamValue());
						});
					}
				});
				CheckConditionVO checkConditionVO = new CheckConditionVO();
				checkConditionVO.setParam(conditionCheckParam.getParam());
				checkConditionVO.setCheckIdList(conditionIds);
				// For sets written by saveConditionSet this relation is always "and".
				checkConditionVO.setLogicRelation(conditionSet.getLogicRelation());
				conditionCheckResultVO = conditionService.checkCondition(checkConditionVO);
			} else {
				conditionCheckResultVO.setResultCode("1");
				conditionCheckResultVO.setResultMsg("成功");
				log.warn("该配置下没有条件，conditionSetId:{}", conditionSet.getId());
			}
		}
		return conditionCheckResultVO;
	}

	/**
	 * Unlike checkCondition, each default key overwrites the caller's value here. A level with no
	 * details gets result code "1", not "-1", so it passes.
	 */
	@Override
	public ConditionCheckResultVO checkConditionForLevel(ConditionCheckParamVO conditionCheckParam) {
		ConditionCheckResultVO conditionCheckResultVO = new ConditionCheckResultVO();
		List<ConditionSetDetailVO> detailList = getDetailByLevel(conditionCheckParam);
		if (CollectionUtil.isNotEmpty(detailList)) {
			Map<String, String> defaultParam = new HashMap<>();
			defaultParam.put("currentUserId", SecureUtil.getUserId() + "");
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if (nowSchoolTerm == null) {
				throw new ServiceException("未设置当前学年、学期");
			}
			defaultParam.put("currentSchoolYear", nowSchoolTerm.getSchoolYear());
			defaultParam.put("currentSchoolTerm", nowSchoolTerm.getSchoolTerm());
			if (conditionCheckParam.getParam() == null) {
				conditionCheckParam.setParam(defaultParam);
			} else {
				Iterator<String> iterator = defaultParam.keySet().iterator();
				while (iterator.hasNext()) {
					String defaultKey = iterator.next();
					conditionCheckParam.getParam().put(defaultKey, defaultParam.get(defaultKey));
				}
			}
			List<Long> conditionIds = new ArrayList<>();
			detailList.forEach(d -> {
				conditionIds.add(d.getConditionId());
				List<ConditionSetParamVO> paramList = d.getParamList();
				if (CollectionUtil.isNotEmpty(paramList)) {
					paramList.forEach(p -> {
						conventParam(p, nowSchoolTerm.getSchoolYear());
						conditionCheckParam.getParam().put(p.getParamCode(), p.getParamValue());
					});
				}
			});
			CheckConditionVO checkConditionVO = new CheckConditionVO();
			checkConditionVO.setParam(conditionCheckParam.getParam());
			checkConditionVO.setCheckIdList(conditionIds);
			// 默认每个条件都是必须满足
			checkConditionVO.setLogicRelation("and");
			conditionCheckResultVO = conditionService.checkCondition(checkConditionVO);
		} else {
			conditionCheckResultVO.setResultCode("1");
			conditionCheckResultVO.setResultMsg("成功");
			log.warn("该level下没有条件，itemId:{},levelId:{}", conditionCheckParam.getItemId(), conditionCheckParam.getLevelId());
		}
		return conditionCheckResultVO;
	}

	/**
	 * Looks up the set with the exact-match rules of getOneByCondition, then deletes the set row
	 * and its detail rows by id; when nothing matches, nothing is deleted and true is still
	 * returned.
	 */
	@Override
	public boolean removeConditionSet(ConditionSetVO conditionSetVO) {
		if (StrUtil.isBlank(conditionSetVO.getUseType())) {
			throw new ServiceException("适用类型不能为空");
		}
		ConditionSetVO conditionSetVo = getOneByCondition(conditionSetVO);
		if (conditionSetVO != null && Func.notNull(conditionSetVo.getId())) {
			removeById(conditionSetVo.getId());
			List<ConditionSetDetailVO> detailList = conditionSetVo.getDetailList();
			if (detailList != null && detailList.size() > 0) {
				List<Long> detailIds = detailList.stream().map(d -> d.getId()).collect(Collectors.toList());
				conditionSetDetailService.removeByIds(detailIds);
			}
		}
		return Boolean.TRUE;
	}

	/**
	 * 根据条件获取 条件名称 拼接结果 如： 列表中维度有学期、寝室条件，假如条件逻辑关系为且，则显示学期 且
	 * 寝室；假如条件逻辑关系为或，则显示 学期 或 寝室;
	 *
	 * @param conditionSetVO 条件配置信息
	 * @return 拼接后的条件名称
	 */
	@Override
	public String generatorConditionUnionName(ConditionSetVO conditionSetVO) {
		String conditionUnionName = "";
		// Returns "" for a null VO or an empty or null detail list.
		if (conditionSetVO == null || conditionSetVO.getDetailList() == null || conditionSetVO.getDetailList().size() == 0) {
			return conditionUnionName;
		}
		List<ConditionSetDetailVO> detailList = conditionSetVO.getDetailList();
		// A single detail returns its name with no connector.
		if (detailList.size() == 1) {
			conditionUnionName = detailList.get(0).getConditionName();
		} else {
			StringBuffer temp = new StringBuffer();
			detailList.forEach(d -> {
				temp.append(d.getConditionName()).append("|");
			});
			// Names are joined with "|" and the trailing one is cut, then each "|" becomes the
			// connector. Names A, B and C under "and" give "A|B|C|", then "A|B|C", then "A 且 B 且
			// C". Any relation other than "and", null included, yields " 或 ".
			String tempstr = temp.toString().substring(0, temp.length() - 1);
			if ("and".equals(conditionSetVO.getLogicRelation())) {
				tempstr = tempstr.replaceAll("\\|", " 且 ");
			} else {
				tempstr = tempstr.replaceAll("\\|", " 或 ");
			}
			conditionUnionName = tempstr;
		}
		return conditionUnionName;
	}

	/**
	 * 获取某项目、维度下可申请范围列表
	 *
	 * @param applyScopeVO
	 * @return
	 */
	@Override
	public List<ApplyScopeVO> getApplyScopeList(ApplyScopeVO applyScopeVO) {
		// The query is scoped to the current user's tenant, which is set on the input VO before
		// the mapper call.
		String tenantId = SecureUtil.getTenantId();
		applyScopeVO.setTenantId(tenantId);
		log.info("可申请项目查询条件：bizCagegory={},tenantId={}", applyScopeVO.getBizCategory(), tenantId);
		List<ApplyScopeVO> applyScopeList = baseMapper.selectApplyScopeList(applyScopeVO);
		if (CollectionUtil.isNotEmpty(applyScopeList)) {
			log.info("可申请项目总条数：totalCount={}", applyScopeList.size());
		} else {
			log.info("可申请项目总条数：totalCount={}", 0);
		}
		// Each scope row is checked with checkCondition for its category and item with no batch or
		// level, so only item-wide sets apply and the current user's id is the user checked. Only
		// result code "0" removes a row, so items with no matching set ("-1") or no conditions
		// ("1") stay in the list.
		List<ApplyScopeVO> resultList = applyScopeList.stream()
			// 学生条件进行过滤
			.filter(ar -> {
				boolean flag = Boolean.TRUE;
				// 构造条件查询参数
				ConditionCheckParamVO conditionCheckParamVO = new ConditionCheckParamVO();
				conditionCheckParamVO.setBizCategory(ar.getBizCategory());
				conditionCheckParamVO.setItemId(ar.getItemId());
				// The use type for this check is the literal "02".
				conditionCheckParamVO.setUseType("02");
				ConditionCheckResultVO checkResult = checkCondition(conditionCheckParamVO);
				// 若未通过所有条件则返回false
				if ("0".equals(checkResult.getResultCode())) {
					flag = Boolean.FALSE;
					log.info("可申请范围过滤，不通过的条件：{}", checkResult.getFailMsg());
				}
				return flag;
			})
			.collect(Collectors.toList());
		return resultList;
	}

	/**
	 * 根据查询条件获取符合条件人数
	 *
	 * @param conditionCheckParam
	 * @return
	 */
	@Override
	public Integer getMatchTotal(ConditionCheckParamVO conditionCheckParam) {
		// Returns 0 when no set matches, -1 when the set has no conditions, and otherwise
		// conditionService's count. Unlike checkCondition, no currentUserId default is added, and
		// school year and term overwrite the caller's values.
		Integer total = 0;
		ConditionSetVO conditionSet = getOneByCondition(conditionCheckParam);
		if (conditionSet != null && Func.notNull(conditionSet.getId())) {
			Map<String, String> defaultParam = new HashMap<>();
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if (nowSchoolTerm == null) {
				throw new ServiceException("未设置当前学年、学期");
			}
			defaultParam.put("currentSchoolYear", nowSchoolTerm.getSchoolYear());
			defaultParam.put("currentSchoolTerm", nowSchoolTerm.getSchoolTerm());
			if (conditionCheckParam.getParam() == null) {
				conditionCheckParam.setParam(defaultParam);
			} else {
				Iterator<String> iterator = defaultParam.keySet().iterator();
				while (iterator.hasNext()) {
					String defaultKey = iterator.next();
					conditionCheckParam.getParam().put(defaultKey, defaultParam.get(defaultKey));
				}
			}
			List<ConditionSetDetailVO> detailList = conditionSet.getDetailList();
			if (CollectionUtil.isNotEmpty(detailList)) {
				List<Long> conditionIds = new ArrayList<>();
				detailList.forEach(d -> {
					conditionIds.add(d.getConditionId());
					List<ConditionSetParamVO> paramList = d.getParamList();
					if (CollectionUtil.isNotEmpty(paramList)) {
						paramList.forEach(p -> {
							conventParam(p, nowSchoolTerm.getSchoolYear());
							conditionCheckParam.getParam().put(p.getParamCode(), p.getParamValue());
						});
					}
				});
				CheckConditionVO checkConditionVO = new CheckConditionVO();
				checkConditionVO.setParam(conditionCheckParam.getParam());
				checkConditionVO.setCheckIdList(conditionIds);
				checkConditionVO.setLogicRelation(conditionSet.getLogicRelation());
				total = conditionService.getMatchTotal(checkConditionVO);
			} else {
				total = -1;
				log.warn("该配置下没有条件，conditionSetId:{}", conditionSet.getId());
			}
		}
		return total;
	}

	@Override
	public ConditionCheckResultVO checkCrowdCoverCondition(Long itemId) {
		// The result starts as success and is returned unchanged when the item has no apply scope
		// or its parameter details yield no crowd parameters, so an item without a configured
		// crowd admits everyone.
		ConditionCheckResultVO result = new ConditionCheckResultVO();
		result.setResultCode("1");
		result.setResultMsg("成功");
		ApplyScopeVO scope = baseMapper.selectApplyScopeByItemId(itemId);
		if (scope == null) {
			return result;
		}
		List<CrowdCoverParamVO> crowdParams = CrowdCoverUtil.INSTANCE.buildParam(selectConditionParamDetailsByBizCategoryAndItemId(scope.getBizCategory(), itemId));
		if (CollectionUtil.isEmpty(crowdParams)) {
			return result;
		}
		// 当前用户须在项目的人员范围内
		CrowdCoverParamVO current = new CrowdCoverParamVO();
		// A studentId parameter holding the current user's id is appended, so the count covers
		// only that user within the crowd; a zero count fails the check with code "0".
		current.setParamCode("studentId");
		current.setParamValue(Collections.singletonList(String.valueOf(SecureUtil.getUserId())));
		crowdParams.add(current);
		if (baseMapper.selectSchoolStudentCount(crowdParams, itemId) == 0) {
			result.setResultCode("0");
			result.setResultMsg("不在该项目的人员范围内");
		}
		return result;
	}

	@Override
	public List<CrowdCoverResultVO> selectConditionParamDetailsByBizCategoryAndItemId(String bizCategory, Long itemId) {
		// These rows are the input that checkCrowdCoverCondition turns into crowd parameters
		// through CrowdCoverUtil.
		return baseMapper.selectConditionParamDetailsByBizCategoryAndItemId(bizCategory, itemId);
	}

	@Override
	public List<ApplyCondition> selectConditionsWithNoParamByBizCategoryAndItemId(String bizCategory, Long itemId) {
		return baseMapper.selectConditionsWithNoParamByBizCategoryAndItemId(bizCategory, itemId);
	}

	/**
	 * 部分参数特殊化处理
	 *
	 * @param paramVO
	 * @param schoolYearStr
	 */
	private void conventParam(ConditionSetParamVO paramVO, String schoolYearStr) {
		// grade 类型的参数值表示与当前学年的差值，转换为具体年级
		if ("grade".equals(paramVO.getParamType())) {
			// Both strings must be plain integers, or Integer.valueOf throws
			// NumberFormatException. A school year that parses to Y with a stored value of 2
			// becomes grade Y - 2, and a stored -1 gives Y + 1. The VO is changed in place, so the
			// caller copies the converted value into the parameter map; parameters of other types
			// pass through unchanged.
			Integer schoolYear = Integer.valueOf(schoolYearStr);
			Integer diffValue = Integer.valueOf(paramVO.getParamValue());
			// 差值处理
			Integer grade = schoolYear - diffValue;
			log.info("条件校验，年级转换：schoolYear={},paramValue={},grade={}", schoolYear, paramVO.getParamValue(), grade);
			paramVO.setParamValue(grade + "");
		}
	}
}
