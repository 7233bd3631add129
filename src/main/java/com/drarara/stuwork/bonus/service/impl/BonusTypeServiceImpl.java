/*
 * Manages bonus types and the rows that hang off each one: a notice template, a quota scheme and
 * rank sets. saveVO and updateVOById both first normalise the payment fields through
 * paymentDataCheck, then write the bonus type row, and only then write the child rows under the id
 * that row now carries. Updates are refused while isUsed finds batch relations; otherwise every
 * child row is removed and inserted again. detail rebuilds the same graph, adding root-first role
 * paths from SysCache and condition sets from the condition client. The lookup methods keep a type
 * when its adminRoleId is blank or contains the user's role id, and the export maps flags and
 * dictionary keys to display text.
 */
package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.bonus.constant.BonusPaymentMode;
import com.drarara.stuwork.bonus.entity.BonusQuotaScheme;
import com.drarara.stuwork.bonus.entity.BonusRankSet;
import com.drarara.stuwork.bonus.entity.BonusTemplate;
import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.bonus.excel.template.ExportTypeTemplate;
import com.drarara.stuwork.bonus.mapper.BonusTypeMapper;
import com.drarara.stuwork.bonus.service.IBonusQuotaSchemeService;
import com.drarara.stuwork.bonus.service.IBonusRankSetService;
import com.drarara.stuwork.bonus.service.IBonusTemplateService;
import com.drarara.stuwork.bonus.service.IBonusTypeService;
import com.drarara.stuwork.bonus.vo.BonusRankSetVO;
import com.drarara.stuwork.bonus.vo.BonusTypeDictVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;
import com.drarara.stuwork.bonus.vo.NotBothBatchQueryVO;
import com.drarara.stuwork.bonus.vo.NotBothQueryVO;
import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.feign.IConditionClient;
import com.drarara.stuwork.support.vo.ConditionSetVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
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

/**
 * Spring service whose collaborators are all injected through the Lombok-generated constructor;
 * the MyBatis-Plus base class supplies save, updateById, remove and baseMapper.
 */
@Service
@AllArgsConstructor
public class BonusTypeServiceImpl extends BasicServiceImpl<BonusTypeMapper, BonusType> implements IBonusTypeService {

	private static final Logger log = LoggerFactory.getLogger(BonusTypeServiceImpl.class);

	private IBonusRankSetService bonusRankSetService;
	private IBonusQuotaSchemeService bonusQuotaSchemeService;
	private IBonusTemplateService bonusTemplateService;
	private IConditionClient conditionClient;
	private IDictClient iDictClient;
	private ISchoolCalendarClient iSchoolCalendarClient;

	private static final String STUWORK_BONUS_RANK_SET_NAME = "drarara-stuwork-bonus-rank-set";


	/**
	 * Reads the current school term and derives the previous school year from it, then delegates
	 * the paged query to the mapper. The elapsed milliseconds are logged, and the records are set
	 * on the page that was passed in and returned.
	 */
	@Override
	public IPage<BonusTypeVO> selectBonusTypePage(IPage<BonusTypeVO> page, BonusTypeVO bonusType) {
		long s = System.currentTimeMillis();
		R<SchoolCalendar> nowSchool = iSchoolCalendarClient.getNowSchoolTerm();
		// The school year must parse as an integer: "2023" yields "2022", while non-numeric text
		// throws NumberFormatException.
		String lastYear = String.valueOf(Integer.parseInt(nowSchool.getData().getSchoolYear()) - 1);


		List<BonusTypeVO> list = baseMapper.selectBonusTypePage(page, bonusType);
		long e = System.currentTimeMillis();
		log.info("time = "+(e-s));
		return page.setRecords(list);
	}


	/**
	 * 当“缴费方式”选择为“不收费”和“一次性缴费”时，清空“缴费月份”与“缴费截止日期”。<br>
	 * 当“缴费方式”选择为“每个月”时，清空“缴费截止日期”。<br>
	 * 当“缴费方式”选择为“其他”时，保持不变。<br>
	 * @param bonusTypeVO
	 */
	private void paymentDataCheck(BonusTypeVO bonusTypeVO) {
		//当“缴费方式”选择为“不收费”和“一次性缴费”时，“缴费月份”与“缴费截止日期”字段清空。
		if (BonusPaymentMode.PAY_BY_NONE.getMode().equals(bonusTypeVO.getPaymentMode()) ||
			BonusPaymentMode.PAY_BY_ONCE.getMode().equals(bonusTypeVO.getPaymentMode())) {

			// Empty strings are used instead of null because updateById, under MyBatis-Plus's
			// default field strategy, skips null fields; null would leave the old stored values in
			// place.
			bonusTypeVO.setPaymentMonths("");
			bonusTypeVO.setDueMonth("");

			return;
		}
		//当“缴费方式”选择为“每个月”时，“缴费截止日期”字段清空。
		if (BonusPaymentMode.PAY_BY_MONTH.getMode().equals(bonusTypeVO.getPaymentMode())) {
			bonusTypeVO.setDueMonth("");
			return ;
		}
		//当“缴费方式”选择为“其他”时，字段保持不变。
		return;
	}


	@Override
	@Transactional(rollbackFor = Exception.class)
	public BonusTypeVO saveVO(BonusTypeVO bonusTypeVO) {

		// Normalisation has to run before save so that the cleared fields are what gets persisted.
		paymentDataCheck(bonusTypeVO);

		// Only evaluate process "2" receives a flow form id, read from the BONUS_NOMINATE_FLOW_ID
		// system parameter; for any other value the incoming flowFormId is kept.
		if("2".equals(bonusTypeVO.getEvaluateProcess())){
			String flowFormId = SysCache.getParamByKey("BONUS_NOMINATE_FLOW_ID");
			bonusTypeVO.setFlowFormId(flowFormId);
		}

		// After save the entity carries its id, and every child row below is keyed to that id, so
		// the order of these steps matters.
		this.save(bonusTypeVO);

		long bonusTypeId = bonusTypeVO.getId();

		//图片信息要单独保存（奖项通知模板）
		if(bonusTypeVO.getBonusTemplate() != null && StrUtil.isNotBlank(bonusTypeVO.getBonusTemplate().getTemplateFileName())
				&&StrUtil.isNotBlank(bonusTypeVO.getBonusTemplate().getTemplateFileUrl())){
			// The template is stored only when both its file name and its URL are non-blank. The
			// anonymous subclass fills the fields in an instance initializer.
			bonusTemplateService.save(new BonusTemplate(){
				{
					setBonusId(bonusTypeId);
					setTemplateFileName(bonusTypeVO.getBonusTemplate().getTemplateFileName());
					setTemplateFileUrl(bonusTypeVO.getBonusTemplate().getTemplateFileUrl());
					setIsDeleted(0);
					setCreateUser(AuthUtil.getUserId());
					setCreateTime(new Date());
				}
			});
		}

		// Going through String.valueOf makes the test work whether isQuota holds 1 or "1"; null
		// becomes "null", so no quota scheme is saved.
		if("1".equals(String.valueOf(bonusTypeVO.getIsQuota()))){
			BonusQuotaScheme bonusQuotaScheme = bonusTypeVO.getBonusQuotaScheme();
			if(bonusQuotaScheme != null){

				bonusQuotaScheme.setBonusTypeId(bonusTypeId);
				bonusQuotaSchemeService.save(bonusQuotaScheme);
			}
		}

		List<BonusRankSetVO> bonusRankSetVOS = bonusTypeVO.getBonusRankSets();
		if(CollectionUtil.isNotEmpty(bonusRankSetVOS)){
			List<BonusRankSetVO> bonusRanksReturn = new ArrayList<BonusRankSetVO>();
			for(BonusRankSetVO bonusRankSetVO : bonusRankSetVOS){
				// A rank name is required only when isRank is 1. The exception rolls back the
				// whole transaction, including the bonus type row saved above.
				if("1".equals(String.valueOf(bonusTypeVO.getIsRank())) && StrUtil.isAllEmpty(bonusRankSetVO.getRankName())){
					throw new ServiceException("等级名称不能为空");
				}
				BonusRankSet bonusRankSet = new BonusRankSet();
				BeanUtil.copy(bonusRankSetVO, bonusRankSet);
				bonusRankSet.setBonusTypeId(bonusTypeId);
				bonusRankSetService.save(bonusRankSet);
				// The returned rank sets are fresh copies of the input carrying the ids of the
				// newly inserted rows, so the caller learns the generated ids.
				BonusRankSetVO toReturn = new BonusRankSetVO();
				BeanUtil.copy(bonusRankSetVO, toReturn);
				toReturn.setId(bonusRankSet.getId());
				bonusRanksReturn.add(toReturn);
			}
			bonusTypeVO.setBonusRankSets(bonusRanksReturn);
		}


		return bonusTypeVO;
	}

	@Override
	public boolean enable(String id) {
		return baseMapper.enable(id);
	}

	@Override
	public boolean disable(String id) {
		return baseMapper.disable(id);
	}

	@Override
	public BonusTypeVO detail(BonusTypeVO bonusTypeVO) {
		// Returns null when no bonus type has that id; otherwise the detail row is enriched step
		// by step below.
		BonusTypeVO vo = baseMapper.selectDetailById(bonusTypeVO.getId());
		if (vo == null) {
			return null;
		}
		// Only a template that is not logically deleted is attached.
		vo.setBonusTemplate(bonusTemplateService.getOne(Wrappers.<BonusTemplate>lambdaQuery().eq(BonusTemplate::getBonusId, vo.getId()).eq(BonusTemplate::getIsDeleted, 0)));
		String adminRoleId = vo.getAdminRoleId();
		if(Func.isNotBlank(adminRoleId)){
			// adminRoleId is a comma-separated list. Each role is walked up through SysCache until
			// parentId is 0, and the chain is reversed to run root first. For example, role 30
			// whose parent is 20, whose parent is 10 with parent 0, gives [10, 20, 30].
			List<String> adminRoleIds = Func.toStrList(adminRoleId);
			List<List<String>> adminRoleIdList = new ArrayList<>(adminRoleIds.size());
			adminRoleIds.forEach(roleId->{
				List<String> roleIdList = new ArrayList<>();
				Role role = SysCache.getRole(Long.valueOf(roleId));
				roleIdList.add(String.valueOf(role.getId()));

				while (role.getParentId()!=0){
					role = SysCache.getRole(role.getParentId());
					roleIdList.add(String.valueOf(role.getId()));
				}
				Collections.reverse(roleIdList);
				adminRoleIdList.add(roleIdList);
			});
			vo.setAdminRoleIdList(adminRoleIdList);
		}

		// This query object is reused for the rank sets below, where only itemId is overwritten
		// each time. Condition sets are attached only when the call succeeds and returns data.
		ConditionSet queryConditionSet = new ConditionSet();
		queryConditionSet.setItemId(vo.getId());
		R<ConditionSetVO> conditionSetVOR = conditionClient.getOneByCondition(queryConditionSet);
		if(conditionSetVOR.isSuccess() && conditionSetVOR.getData() != null){
					ConditionSetVO conditionSetVO = conditionSetVOR.getData();
					vo.setConditionSet(conditionSetVO);
		}

		// Each rank set gets its own condition set, looked up by the rank set's id through the
		// same client.
		if(vo.getIsRank() == 1 && !vo.getBonusRankSets().isEmpty()){
			List<BonusRankSetVO> bonusRankSetVOList = vo.getBonusRankSets()
					.stream().map(bonusRankSetVO -> {
						queryConditionSet.setItemId(bonusRankSetVO.getId());
						R<ConditionSetVO> rankSetsConditionSetVOR = conditionClient.getOneByCondition(queryConditionSet);
						if(rankSetsConditionSetVOR.isSuccess() && rankSetsConditionSetVOR.getData() != null){
							bonusRankSetVO.setConditionSet(rankSetsConditionSetVOR.getData());
						}
						return bonusRankSetVO;
					}).collect(Collectors.toList());
			vo.setBonusRankSets(bonusRankSetVOList);
		}
		return vo;
	}


	@Override
	@Transactional(rollbackFor = Exception.class)
	public BonusTypeVO updateVOById(BonusTypeVO bonusTypeVO) {

		paymentDataCheck(bonusTypeVO);

		// Any batch relation blocks the update. Nothing has been written yet, so the exception
		// leaves the stored data untouched.
		if(isUsed(bonusTypeVO.getId())){
			throw new RuntimeException("批次已开启，不能修改项目信息。");
		}

		// Same flow form rule as in saveVO.
		if("2".equals(bonusTypeVO.getEvaluateProcess())){
			String flowFormId = SysCache.getParamByKey("BONUS_NOMINATE_FLOW_ID");
			bonusTypeVO.setFlowFormId(flowFormId);
		}

		updateById(bonusTypeVO);
		long bonusTypeId = bonusTypeVO.getId();
		// The existing template rows are removed first; a new one is inserted only when a
		// non-blank file name is sent, so sending none drops the template.
		bonusTemplateService.remove(Wrappers.<BonusTemplate>lambdaQuery()
				.eq(BonusTemplate::getBonusId, bonusTypeId));

		//图片信息要单独保存
		if(bonusTypeVO.getBonusTemplate() != null && StrUtil.isNotBlank(bonusTypeVO.getBonusTemplate().getTemplateFileName())){
			bonusTemplateService.save(new BonusTemplate(){
				{
					setBonusId(bonusTypeId);
					setTemplateFileName(bonusTypeVO.getBonusTemplate().getTemplateFileName());
					setTemplateFileUrl(bonusTypeVO.getBonusTemplate().getTemplateFileUrl());
					setIsDeleted(0);
					setCreateUser(AuthUtil.getUserId());
					setCreateTime(new Date());
				}
			});
		}

		// The quota scheme is removed unconditionally, so turning isQuota off also deletes any
		// scheme stored before.
		bonusQuotaSchemeService.remove(Wrappers.<BonusQuotaScheme>lambdaQuery()
				.eq(BonusQuotaScheme::getBonusTypeId, bonusTypeVO.getId()));
		if("1".equals(String.valueOf(bonusTypeVO.getIsQuota()))){
			BonusQuotaScheme bonusQuotaScheme = bonusTypeVO.getBonusQuotaScheme();
			if(bonusQuotaScheme != null){
				// The id is cleared so that save inserts a new row instead of reusing the id of
				// the row just removed.
				bonusQuotaScheme.setId(null);
				bonusQuotaScheme.setBonusTypeId(bonusTypeId);
				bonusQuotaSchemeService.save(bonusQuotaScheme);
			}
		}

		// Rank sets are replaced wholesale. Each incoming entry becomes a new row with a new id,
		// and those ids are returned on the VO as in saveVO.
		bonusRankSetService.remove(Wrappers.<BonusRankSet>lambdaQuery()
				.eq(BonusRankSet::getBonusTypeId, bonusTypeVO.getId()));
		List<BonusRankSetVO> bonusRankSetVOS = bonusTypeVO.getBonusRankSets();
		if(CollectionUtil.isNotEmpty(bonusRankSetVOS)){
			List<BonusRankSetVO> bonusRanksReturn = new ArrayList<BonusRankSetVO>();
			for(BonusRankSetVO bonusRankSetVO : bonusRankSetVOS){
				BonusRankSet bonusRankSet = new BonusRankSet();
				BeanUtil.copy(bonusRankSetVO, bonusRankSet);
				bonusRankSet.setId(null);
				bonusRankSet.setBonusTypeId(bonusTypeId);
				bonusRankSetService.save(bonusRankSet);
				BonusRankSetVO toReturn = new BonusRankSetVO();
				BeanUtil.copy(bonusRankSetVO, toReturn);
				toReturn.setId(bonusRankSet.getId());
				bonusRanksReturn.add(toReturn);
			}
			bonusTypeVO.setBonusRankSets(bonusRanksReturn);
		}



		return bonusTypeVO;
	}


	@Override
	public BonusTypeVO saveOrUpdateVO(BonusTypeVO bonusTypeVO) {
		// A null id selects the insert path; any other id goes through the update path, including
		// its in-use check.
		return bonusTypeVO.getId() == null ? saveVO(bonusTypeVO):updateVOById(bonusTypeVO);
	}

	@Override
	public int checkUsed(Long id) {
		// Passes through the mapper's usage count for the id.
		return baseMapper.checkUsed(id);
	}

	/**
	 * Export rows are chosen either by an explicit comma-separated ids string or, when that is
	 * blank, by the filter fields on the VO.
	 */
	@Override
	public List<ExportTypeTemplate> getExportData(BonusTypeVO bonusTypeVO) {
		//导出基础数据(name : description : source : unit : isEnable : isQuota:  rank : levelName : evaluateProcess)
		String DIC_BONUS_LEVEL = "bonus_level";
		String DIC_EVALUATE_PROCESS = "evaluate_process";

		long s = System.currentTimeMillis();
		List<ExportTypeTemplate> list = new ArrayList<>();
		List<BonusTypeVO> dbData = new ArrayList<>();
		R<List<Dict>> level;
		R<List<Dict>> process;
		if(StringUtil.isNotBlank(bonusTypeVO.getIds())){
			List<String> idList = Func.toStrList(bonusTypeVO.getIds());
			if(idList != null && idList.size() > 0){
				dbData = baseMapper.selectByIds(idList);
			}
		}else {
			dbData = baseMapper.getExportData(bonusTypeVO);
		}

		if(dbData != null && dbData.size() > 0){
			// Both dictionaries are fetched once per export, and only when there is at least one
			// row to convert.
			level = iDictClient.getList(DIC_BONUS_LEVEL);
			process = iDictClient.getList(DIC_EVALUATE_PROCESS);

			for(BonusTypeVO vo : dbData){
				ExportTypeTemplate typeTemplate = new ExportTypeTemplate();
				typeTemplate.setName(vo.getName());
				typeTemplate.setDescription(vo.getDescription());
				typeTemplate.setSource(vo.getSource());
				typeTemplate.setUnit(vo.getUnit());
				// isEnable, isQuota and isRank are compared to 1 after unboxing; every other value
				// maps to the "not enabled", "no" and "no ranks" texts.
				if(vo.getIsEnable() == 1){
					typeTemplate.setIsEnable("已启用");
				}else{
					typeTemplate.setIsEnable("未启用");
				}

				if(vo.getIsQuota() ==1 ){
					typeTemplate.setIsQuota("是");
				}else {
					typeTemplate.setIsQuota("否");
				}

				if(vo.getIsRank() ==1 ){
					List<BonusRankSetVO> rankSet = vo.getBonusRankSets();
					String rank = "";
					// Every rank name is followed by "\n\t". For example, ranks First and Second
					// give "First\n\tSecond\n\t".
					for(BonusRankSet temp : rankSet){
						rank += (temp.getRankName()+"\n\t");
					}
					typeTemplate.setRank(rank);
				}else {
					typeTemplate.setRank("不分等级");
				}

				// Entries with key "-1" are skipped. The search stops at once when the row has no
				// level, and the first matching key supplies the display value. Without a match,
				// levelName stays unset; the same scheme is used for the evaluate process below.
				if(level != null && level.getData() != null && level.getData().size() > 0){
					for(Dict dict : level.getData()){
						if("-1".equals(dict.getDictKey())){
							continue;
						}
						if(!StrUtil.isNotBlank(vo.getLevelName())){
							break;
						}
						if(vo.getLevelName().equals(dict.getDictKey())){
							typeTemplate.setLevelName(dict.getDictValue());
							break;
						}
					}
				}

				if(process != null && process.getData() != null && process.getData().size() > 0){
					for(Dict dict : process.getData()){
						if("-1".equals(dict.getDictKey())){
							continue;
						}
						if(!StrUtil.isNotBlank(vo.getEvaluateProcess())){
							break;
						}
						if(vo.getEvaluateProcess().equals(dict.getDictKey())){
							typeTemplate.setEvaluateProcess(dict.getDictValue());
							break;
						}
					}
				}

				list.add(typeTemplate);
			}

		}
		long e = System.currentTimeMillis();
		System.out.println("time = "+(e-s));

		return list;
	}

	@Override
	public List<BonusType> getConditionType(String schoolYear, boolean excludeLevel) {
		// Requires a logged-in user; Hutool's Assert throws IllegalArgumentException with the
		// message otherwise.
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户");
		List<BonusType> bonusTypeList = baseMapper.getConditionType(schoolYear, excludeLevel);
		// A type is kept when its adminRoleId is blank or when the raw string contains the user's
		// role id; the test is plain text containment, not a split of the list.
		bonusTypeList = bonusTypeList.stream().filter(bonusType -> StrUtil.isBlank(bonusType.getAdminRoleId()) || (StrUtil.isNotBlank(bonusType.getAdminRoleId()) && bonusType.getAdminRoleId().contains(user.getRoleId()))).collect(Collectors.toList());
		return bonusTypeList;
	}

	@Override
	public List<BonusTypeDictVO> getConditionTypeNew(String schoolYear, boolean excludeLevel) {
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户");
		// The mapper returns dictionary groups. The role filter is applied at two levels: to each
		// group's bonusTypes and to the sonBonusTypes of each sub-group.
		List<BonusTypeDictVO> bonusTypeDictVOS = baseMapper.getConditionTypeNew(schoolYear,excludeLevel,user.getRoleId());
		if(bonusTypeDictVOS != null && bonusTypeDictVOS.size() > 0){
			for(int idx=0; idx<bonusTypeDictVOS.size(); idx++){
				if(bonusTypeDictVOS.get(idx).getBonusTypes() != null && bonusTypeDictVOS.get(idx).getBonusTypes().size() >0){
					bonusTypeDictVOS.get(idx).setBonusTypes(analysisBonusTypes(bonusTypeDictVOS.get(idx).getBonusTypes(), user));
				}
				if(bonusTypeDictVOS.get(idx).getSonBonusType() != null && bonusTypeDictVOS.get(idx).getSonBonusType().size() >0 ){
					for(int idxSon=0; idxSon< bonusTypeDictVOS.get(idx).getSonBonusType().size(); idxSon++){
						if(bonusTypeDictVOS.get(idx).getSonBonusType().get(idxSon).getSonBonusTypes() != null && bonusTypeDictVOS.get(idx).getSonBonusType().get(idxSon).getSonBonusTypes().size() > 0){
							bonusTypeDictVOS.get(idx).getSonBonusType().get(idxSon).setSonBonusTypes(analysisBonusTypes(bonusTypeDictVOS.get(idx).getSonBonusType().get(idxSon).getSonBonusTypes(), user));
						}
					}
				}
			}
		}
		return bonusTypeDictVOS;
	}

	/**
	 * Uses the same blank-or-contains role rule as getConditionType.
	 */
	private List<BonusType> analysisBonusTypes(List<BonusType> bonusTypes, BladeUser user){
		return bonusTypes.stream().filter(bonusType -> StrUtil.isBlank(bonusType.getAdminRoleId()) || (StrUtil.isNotBlank(bonusType.getAdminRoleId()) && bonusType.getAdminRoleId().contains(user.getRoleId()))).collect(Collectors.toList());
	}


	@Override
	public List<BonusTypeVO> allUsable(boolean excludeLevel) {
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户");
		// Uses the same role filter over every usable type, optionally leaving out level entries
		// as the flag is passed to the mapper.
		List<BonusTypeVO> bonusTypeList = baseMapper.allUsable(excludeLevel);
		bonusTypeList = bonusTypeList.stream().filter(bonusType -> StrUtil.isBlank(bonusType.getAdminRoleId()) || (StrUtil.isNotBlank(bonusType.getAdminRoleId()) && bonusType.getAdminRoleId().contains(user.getRoleId()))).collect(Collectors.toList());
		return bonusTypeList;
	}


	@Override
	public List<BonusTypeVO> getSchoolBonusType(BladeUser user) {
		// When no user is passed in, the current request's user is used, and it must exist.
		if (user == null) {
			user = AuthUtil.getUser();
			Assert.notNull(user, "未获取到用户");
		}
		String roleId = user.getRoleId();
		List<BonusTypeVO> bonusTypeList = baseMapper.getAllBonusType();
		// Users whose role name is tutor or dept_manager see every bonus type; all others get the
		// role filter.
		if (!("tutor".equals(user.getRoleName()) || "dept_manager".equals(user.getRoleName()))) {
			bonusTypeList = bonusTypeList.stream().filter(bonusType -> StrUtil.isBlank(bonusType.getAdminRoleId())
					|| (StrUtil.isNotBlank(bonusType.getAdminRoleId()) && bonusType.getAdminRoleId().contains(roleId)))
					.collect(Collectors.toList());
		}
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
		// A blank tenant falls back to "000000". No role is excluded and the include list is
		// empty; the mapper's flat rows are merged into a forest by parent id.
		final String tenantId = StrUtil.isNotBlank(AuthUtil.getTenantId()) ? AuthUtil.getTenantId() : "000000";
		final String excludeRole = null;
		final List<Long> includeRole = new ArrayList<>();
		return ForestNodeMerger.merge(baseMapper.roleTree(tenantId, excludeRole, includeRole));
	}

	@Override
	public boolean isUsed(Long id) {
		// A bonus type counts as used as soon as one batch relation references it.
		int batchRelationCount = baseMapper.batchRelationCount(id);
		return batchRelationCount>0?true:false;
	}

	@Override
	@Transactional(readOnly = false, rollbackFor = {Error.class, Exception.class})
	public boolean deleteLogicByIds(List<Long> removeIds) {
		// The map hands the ids and the acting user to the template service. Templates are removed
		// logically before the bonus types, within the same transaction.
		HashMap<String, Object> params = new HashMap<String, Object>(){{
			put("ids", removeIds);
			put("updateUser", AuthUtil.getUserId());
		}};
		//级联删除模板
		bonusTemplateService.logicalRemoveByBonusTypeId(params);
		this.deleteLogic(removeIds);
		return true;
	}

	@Override
	public List<NotBothQueryVO> getStudentAcquired(String studentNo, String schoolYear, List<Long> acquiredBonusIds) {
		return baseMapper.getStudentAcquired(studentNo, schoolYear, acquiredBonusIds);
	}

	@Override
	public List<NotBothBatchQueryVO> getStudentAcquiredByAccounts(List<String> studentNos, String schoolYear, List<Long> acquiredBonusIds) {
		return baseMapper.getStudentAcquiredByAccounts(studentNos, schoolYear, acquiredBonusIds);
	}

	@Override
	public R checkBonusTypeUsed(String schoolYear, String schoolTerm, String bonusTypeIds, Long bonusBatchId){
		// Collects the names of the given types that already have a batch in this year and term.
		// For A and B the message is "A、B" followed by the question, with the trailing separator
		// trimmed. When none match, the message is an empty string, and R.data wraps it either
		// way.
		List<Long> bonusTypeIdList = Func.toLongList(bonusTypeIds);
		List<BonusType> bonusTypeList = baseMapper.selectUsedBonusTypeBySchoolYearAndId(schoolYear, schoolTerm, bonusTypeIdList, bonusBatchId);
		String msg = "";
		if(CollUtil.isNotEmpty(bonusTypeList)){
			for(BonusType bonusType:bonusTypeList){
				msg += (bonusType.getName()+"、");
			}
			if(msg.endsWith("、")){
				msg = msg.substring(0,msg.length()-1);
			}
			msg+=" 在该学年该学期已建立批次，是否继续建立批次？";
		}
		return R.data(msg);
	}



}
