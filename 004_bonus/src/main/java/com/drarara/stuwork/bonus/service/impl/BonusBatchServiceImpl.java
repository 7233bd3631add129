/*
 * Stores award-evaluation batches together with their links to bonus types and their per-type
 * quota rows, and reads them back for paging, detail views and Excel export. saveVO inserts the
 * batch first so that its generated id can be stamped onto the link and quota rows. updateVOById
 * refuses edits once checkRemove finds detail rows for the batch, and allocation syncs quota rows
 * on their own. The page, export and bonus-type queries filter by the current user's role or
 * account, and the export fills in labels from the school-calendar and dictionary clients.
 */
package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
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
import com.drarara.stuwork.bonus.util.UpdateUtil;
import com.drarara.stuwork.bonus.vo.BonusBatchVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;
import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.feign.IConditionClient;
import com.drarara.stuwork.support.vo.ConditionSetVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.entity.Dict;
import org.springblade.system.feign.IDictClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 评奖评优批次 服务实现类
 *
 */
@Service
public class BonusBatchServiceImpl extends BasicServiceImpl<BonusBatchMapper, BonusBatch> implements IBonusBatchService {

	private BonusBatchMapper bonusBatchMapper;
	private IBonusBatchRefTypeService bonusBatchRefTypeService;
	private IBonusQuotaDetailService bonusQuotaDetailService;
	private ISchoolCalendarClient iSchoolCalendarClient;
	private IDictClient iDictClient;
	private IConditionClient conditionClient;
	private IBonusDetailService bonusDetailService;

	/**
	 * The mapper filters the page by the caller's role id, and the Assert throws when no user is
	 * logged in.
	 */
	@Override
	public IPage<BonusBatchVO> selectBonusBatchPage(IPage<BonusBatchVO> page,BonusBatchVO bonusBatch) {
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户");

		return page.setRecords(baseMapper.selectBonusBatchPage(page,bonusBatch, user.getRoleId()));
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean saveVO(BonusBatchVO bonusBatchVO) {
		// The insert must come before reading the id, because the link and quota rows below take
		// it as their foreign key.
		boolean result = this.save(bonusBatchVO);
		Long batchId = bonusBatchVO.getId();
		// 关联表可以为空
		List<BonusBatchRefType> bonusBatchRefTypes = bonusBatchVO.getBonusBatchRefTypes();
		if (CollectionUtil.isNotEmpty(bonusBatchRefTypes)) {
			// 补充外键值
			bonusBatchRefTypes.stream().forEach(r -> r.setBatchId(batchId));
			// Rows with no bonus type id are dropped after the id is stamped, so a list holding
			// only such rows reaches saveBatch empty.
			bonusBatchRefTypes = bonusBatchRefTypes.stream().filter(bonusBatchRefType -> bonusBatchRefType.getBonusTypeId() != null).collect(Collectors.toList());
			// result stays true only if the batch save and every later saveBatch return true.
			result &= bonusBatchRefTypeService.saveBatch(bonusBatchRefTypes);
		}
		// Quota rows arrive grouped per bonus type, the same nested shape that
		// getDetailAndAllocationById returns, and each non-empty group is saved in its own batch
		// call.
		List<List<BonusQuotaDetail>> bonusQuotaDetailList = bonusBatchVO.getBonusQuotaDetailList();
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
		BonusBatchVO bonusBatchVO = bonusBatchMapper.selectDetailById(bonusBatch.getId());
		return bonusBatchVO;
	}

	@Override
	public BonusBatchVO getDetailAndAllocationById(BonusBatch bonusBatch) {
		BonusBatchVO bonusBatchVO = bonusBatchMapper.getDetailAndAllocationById(bonusBatch.getId());
		// 包装奖项名额配置
		if (bonusBatchVO != null) {
			List<BonusQuotaDetail> bonusQuotaDetails = bonusBatchVO.getBonusQuotaDetails();
			if (CollectionUtil.isNotEmpty(bonusQuotaDetails)) {
				// Groups the flat rows by bonus type, so rows for types A, B, A become [[A1, A3],
				// [B2]]. groupingBy puts the groups in a HashMap, so their order is not the row
				// order, and a row with a null bonus type id makes it throw.
				List<List<BonusQuotaDetail>> bonusQuotaDetailList = bonusQuotaDetails
					.stream().collect(Collectors.groupingBy(BonusQuotaDetail::getBonusTypeId)).entrySet()
					.stream().map(e -> e.getValue()).collect(Collectors.toList());
				bonusBatchVO.setBonusQuotaDetailList(bonusQuotaDetailList);
				// The flat list is cleared so that the caller sees only the grouped form.
				bonusBatchVO.setBonusQuotaDetails(null);
			}
		}
		return bonusBatchVO;
	}

    @Override
	@Transactional(rollbackFor = Exception.class)
	public R updateVOById(BonusBatchVO bonusBatchVO) {
		// 判断如果已经有申请了数据就不可以编辑
		int cnt = this.checkRemove(bonusBatchVO.getId());
		if(cnt > 0){
			return R.fail("该批次已有申请、提名数据，不可修改");
		}
		boolean result = this.updateById(bonusBatchVO);
		Long batchId = bonusBatchVO.getId();
		// 关联表不可以为空
		List<BonusBatchRefType> bonusBatchRefTypes = bonusBatchVO.getBonusBatchRefTypes();
		// Unlike in saveVO, the link list must be non-null here, since stream() is called on it
		// directly.
		bonusBatchRefTypes = bonusBatchRefTypes.stream().filter(bonusBatchRefType -> bonusBatchRefType.getBonusTypeId() != null).collect(Collectors.toList());
		// The lambda stamps the batch id onto the rows that UpdateUtil hands to it.
		result &= UpdateUtil.updateList(bonusBatchRefTypeService, bonusBatchRefTypes, new BonusBatchRefType(),t->t.setBatchId(batchId));
		return R.status(result);
	}

	@Override
	public boolean enable(Long id) {
		// Only the id and the flag are set on a fresh entity; 1 means enabled, which matches the
		// export's check on isEnable.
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
		// A null id means a new batch. saveVO's boolean is wrapped in R, while the update path
		// already returns R, which may be a failure.
		return bonusBatchVO.getId() == null ? R.status(this.saveVO(bonusBatchVO)) : this.updateVOById(bonusBatchVO);
	}

	@Override
	public boolean allocation(BonusBatchVO bonusBatchVO) {
		List<List<BonusQuotaDetail>> bonusQuotaDetailList = bonusBatchVO.getBonusQuotaDetailList();
		List<BonusQuotaDetail> bonusQuotaDetails = Lists.newArrayList();

		if (CollectionUtil.isNotEmpty(bonusQuotaDetailList)) {
			// Flattens the per-type groups back into one list. Null or empty input passes an empty
			// list on to UpdateUtil.
			bonusQuotaDetails = bonusQuotaDetailList.stream().flatMap(Collection::stream).collect(Collectors.toList());
		}

		return UpdateUtil.updateList(bonusQuotaDetailService, bonusQuotaDetails, new BonusQuotaDetail(), t -> t.setBatchId(bonusBatchVO.getId()));
	}

	@Override
	public List<ExportBatchTemplate> getExportData(BonusBatchVO bonusBatchVO) {
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户");
		String DIC_EVALUATE_PROCESS = "evaluate_process";
		List<BonusBatchVO> dbData = new ArrayList<>();

		// ids is a comma-separated string. When it is given, only those batches are exported and
		// the role filter is not applied.
		if (StringUtil.isNotBlank(bonusBatchVO.getIds())) {
			// 用户勾选导出
			List<String> idList = Func.toStrList(bonusBatchVO.getIds());
			if (idList != null && idList.size() > 0) {
				dbData = this.bonusBatchMapper.selectByIds(idList);
			}
		} else {
			dbData = this.bonusBatchMapper.getExportData(bonusBatchVO,user.getRoleId());
		}

		// Both lookups run once, before the loop, and are shared by every row.
		R<List<HashMap<String, Object>>> years = iSchoolCalendarClient.getRecentlyYears();
		R<List<Dict>> process = iDictClient.getList(DIC_EVALUATE_PROCESS);

		List<ExportBatchTemplate> retData = new ArrayList<>();

		for (BonusBatchVO temp : dbData) {
			ExportBatchTemplate template = new ExportBatchTemplate();
			//模板里面设置数据
			template.setName(temp.getBatchName());
			template.setStartTime(DateUtil.formatDate(temp.getStartTime()));
			template.setEndTime(DateUtil.formatDate(temp.getEndTime()));

			// The batch's stored year code is replaced by the label of the entry whose value
			// matches it. If no entry matches, schoolYear stays unset, and the raw code is used
			// only when the call itself fails.
			if (years != null && years.isSuccess()) {
				years.getData().forEach((Consumer<HashMap>) map -> {
					Object value = map.get("value");
					Object label = map.get("label");
					if (value != null && value.equals(temp.getSchoolYear())) {
						template.setSchoolYear(label.toString());
					}
				});
			} else {
				template.setSchoolYear(temp.getSchoolYear());
			}

			List<BonusTypeVO> types = temp.getBonusTypes();
			StringBuffer bufName = new StringBuffer();
			StringBuffer bufEvaluateProcess = new StringBuffer();

			// getBonusTypes must be non-null here, because the loop does not check it.
			for (BonusTypeVO typeVO : types) {
				//拼接评奖奖项名称
				bufName.append(typeVO.getName() + ",");
				//拼接评奖流程
				if (process != null && process.getData() != null && process.getData().size() > 0) {
					for (Dict dict : process.getData()) {
						if ("-1".equals(dict.getDictKey())) {
							continue;
						}
						if (typeVO.getEvaluateProcess().equals(dict.getDictKey())) {
							bufEvaluateProcess.append(dict.getDictValue() + ",");
							break;
						}
					}
				}
			}

			// 去掉末尾逗号
			String typeNames = bufName.length() > 0 ? bufName.deleteCharAt(bufName.length() - 1).toString() : "";
			template.setTypeNames(typeNames);

			String evaluateProcess = bufEvaluateProcess.length() > 0 ? bufEvaluateProcess.deleteCharAt(bufEvaluateProcess.length() - 1).toString() : "";
			template.setEvaluateProcess(evaluateProcess);

			// isEnable is unboxed here, so it must be non-null.
			if (temp.getIsEnable() == 1) {
				template.setIsEnable("已启用");
			} else {
				template.setIsEnable("未启用");
			}

			retData.add(template);
		}

		return retData;
	}

	@Override
	public int checkRemove(Long id) {
		// Returns the number of detail rows that carry this batch id, and zero is the only value
		// that lets updateVOById go ahead.
		return bonusDetailService.count(Wrappers.<BonusDetail>lambdaQuery().eq(BonusDetail::getBatchId, id));
	}

	@Override
	public IPage<BonusTypeVO> getAllBonusTypeRelatedBatch(IPage<BonusTypeVO> page, BonusType bonusType) {

		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户信息");
		Assert.notNull(user.getAccount(), "未获取到用户登录账号");
		// Types are filtered by the user's login account, and the Asserts throw before the query
		// when it or the user is missing.
		List<BonusTypeVO> bonusTypeVOList = baseMapper.getAllBonusTypeRelatedBatch(page, bonusType, user.getAccount());
		// Makes one remote call per bonus type, and a failed call leaves that type's conditionSet
		// unset.
		bonusTypeVOList.stream().forEach(bonusTypeVO -> {
			ConditionSet conditionSet = new ConditionSet();
			conditionSet.setItemId(bonusTypeVO.getId());
			R<ConditionSetVO> resCond = conditionClient.getOneByCondition(conditionSet);
			if (resCond.isSuccess()) bonusTypeVO.setConditionSet(resCond.getData());
		});

		return page.setRecords(bonusTypeVOList);
	}

	/**
	 * All collaborators are injected through this constructor; bonusBatchMapper is used alongside
	 * the inherited baseMapper.
	 */
	public BonusBatchServiceImpl(final BonusBatchMapper bonusBatchMapper,
								 final IBonusBatchRefTypeService bonusBatchRefTypeService,
								 final IBonusQuotaDetailService bonusQuotaDetailService,
								 final ISchoolCalendarClient iSchoolCalendarClient,
								 final IDictClient iDictClient,
								 final IConditionClient conditionClient,
								 final IBonusDetailService bonusDetailService){
		this.bonusBatchMapper = bonusBatchMapper;
		this.bonusBatchRefTypeService = bonusBatchRefTypeService;
		this.bonusQuotaDetailService = bonusQuotaDetailService;
		this.iSchoolCalendarClient = iSchoolCalendarClient;
		this.iDictClient = iDictClient;
		this.conditionClient = conditionClient;
		this.bonusDetailService = bonusDetailService;
	}


}
