/*
 * Manages honor batches: paged lists, a detail view that groups quota rows by honor type, and
 * saving or updating a batch together with its honor-type links and quota rows. It also handles
 * guarded deletion, export rows and quota allocation. Writes depend on counts of HonorDetail rows
 * for the batch. Once any such row exists, an edit may change only the dates and the enable flag.
 * A delete is refused once any row is under examination or passed. Export turns school-year values
 * into labels through the school calendar client.
 */
package com.drarara.stuwork.honor.service.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.honor.entity.HonorBatch;
import com.drarara.stuwork.honor.entity.HonorBatchRefType;
import com.drarara.stuwork.honor.entity.HonorDetail;
import com.drarara.stuwork.honor.entity.HonorQuotaDetail;
import com.drarara.stuwork.honor.entity.HonorType;
import com.drarara.stuwork.honor.enums.ExamineStatusEnum;
import com.drarara.stuwork.honor.excel.template.ExportHonorBatchTemplate;
import com.drarara.stuwork.honor.mapper.HonorBatchMapper;
import com.drarara.stuwork.honor.service.IHonorBatchRefTypeService;
import com.drarara.stuwork.honor.service.IHonorBatchService;
import com.drarara.stuwork.honor.service.IHonorDetailService;
import com.drarara.stuwork.honor.service.IHonorQuotaDetailService;
import com.drarara.stuwork.honor.service.IHonorQuotaSchemeService;
import com.drarara.stuwork.honor.service.IHonorTypeService;
import com.drarara.stuwork.honor.util.UpdateUtil;
import com.drarara.stuwork.honor.vo.HonorBatchVO;
import com.drarara.stuwork.honor.vo.HonorTypeVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 荣誉批次 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class HonorBatchServiceImpl extends BasicServiceImpl<HonorBatchMapper, HonorBatch> implements IHonorBatchService {
	/**
	 * All collaborators are final-free fields filled by the Lombok all-args constructor, which
	 * Spring uses for injection.
	 */
	private IHonorBatchRefTypeService honorBatchRefTypeService;
	private IHonorQuotaSchemeService honorQuotaSchemeService;
	private IHonorQuotaDetailService honorQuotaDetailService;
	private IHonorDetailService honorDetailService;
	private HonorBatchMapper honorBatchMapper;
	private ISchoolCalendarClient iSchoolCalendarClient;
	private IHonorTypeService honorTypeService;

	@Override
	public IPage<HonorBatchVO> selectHonorBatchPage(IPage<HonorBatchVO> page, HonorBatchVO honorBatch) {
		// The mapper pages and filters the query, and setRecords puts the rows on the same page
		// object and returns it.
		return page.setRecords(baseMapper.selectHonorBatchPage(page, honorBatch));
	}

	@Override
	public IPage<HonorBatchVO> selectHonorBatchListVOPage(IPage<HonorBatchVO> page, HonorBatch honorBatch) {
		// The caller's role id is passed to the mapper to scope the rows. With no logged-in user,
		// Hutool's Assert throws IllegalArgumentException before any query runs.
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户");
		List<HonorBatchVO> data = baseMapper.selectHonorBatchListVOPage(page, honorBatch, user.getRoleId());
		return page.setRecords(data);
	}


	@Override
	public HonorBatchVO selectDetailById(Long batchId) {
		HonorBatchVO honorBatchVO = baseMapper.selectDetailById(batchId);
		List<HonorQuotaDetail> honorQuotaDetails = honorBatchVO.getBonusQuotaDetails();
		if (CollectionUtil.isNotEmpty(honorQuotaDetails)) {
			// 按荣誉类型分组
			List<List<HonorQuotaDetail>> honorQuotaDetailList = honorQuotaDetails.stream()
				.collect(Collectors.groupingBy(HonorQuotaDetail::getHonorTypeId))
				.entrySet().stream().map(e -> e.getValue()).collect(Collectors.toList());
			// The flat list is swapped for per-type groups, so callers read only
			// honorQuotaDetailList. For example, rows with type ids 1, 2, 1 become [[row1, row3],
			// [row2]]. The group order comes from groupingBy's map, not from the input.
			honorBatchVO.setHonorQuotaDetailList(honorQuotaDetailList);
			honorBatchVO.setBonusQuotaDetails(null);
		}
		return honorBatchVO;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean customSave(HonorBatchVO honorBatchVO) {
		boolean result = true;
		List<List<HonorQuotaDetail>> honorQuotaDetailList = honorBatchVO.getHonorQuotaDetailList();
		//日期格式化
		honorBatchVO.setStartTime(DateUtil.beginOfDay(honorBatchVO.getStartTime()));
		honorBatchVO.setEndTime(DateUtil.endOfDay(honorBatchVO.getEndTime()));
		if (honorBatchVO.getId() == null) {
			// save fills the generated id into honorBatchVO, and that id is then stamped on the
			// links and quota rows below.
			result &= save(honorBatchVO);
			Long batchId = honorBatchVO.getId();
			List<HonorBatchRefType> honorBatchRefTypes = honorBatchVO.getHonorBatchRefTypes();
			if (CollectionUtil.isNotEmpty(honorBatchRefTypes)) {
				// The batch id is set on every link first, then links without an honor type id are
				// dropped before insert.
				honorBatchRefTypes.stream().forEach(r -> r.setBatchId(batchId));
				honorBatchRefTypes = honorBatchRefTypes.stream().filter(honorBatchRefType -> honorBatchRefType.getHonorTypeId() != null).collect(Collectors.toList());
				result &= honorBatchRefTypeService.saveBatch(honorBatchRefTypes);
			}
			if (CollectionUtil.isNotEmpty(honorQuotaDetailList)) {
				for (List<HonorQuotaDetail> honorQuotaDetails : honorQuotaDetailList) {
					if (CollectionUtil.isNotEmpty(honorQuotaDetails)) {
						for (HonorQuotaDetail hd : honorQuotaDetails) {
							hd.setBatchId(batchId);
						}
						// Each type group is inserted separately. Any failed insert turns result
						// false, and rollbackFor makes an exception undo the whole save.
						result &= honorQuotaDetailService.saveBatch(honorQuotaDetails);
					}
				}
			}
		} else {
			//验证是否可以删除
			int cnt = this.checkRemove(honorBatchVO.getId());
			// If the batch already has detail rows, only the start, end and enable flag from the
			// input are copied onto the stored entity. Other edits, links and quota rows are
			// ignored.
			if (cnt > 0) {
				HonorBatch honorBatch = getById(honorBatchVO.getId());
				honorBatch.setStartTime(honorBatchVO.getStartTime());
				honorBatch.setEndTime(honorBatchVO.getEndTime());
				honorBatch.setIsEnable(honorBatchVO.getIsEnable());
				result &= updateById(honorBatch);
			} else {
				// With no detail rows, the whole VO is updated and the filtered links go to
				// UpdateUtil.updateList, whose callback stamps the batch id. Quota rows are not
				// touched on this path.
				result &= updateById(honorBatchVO);
				Long batchId = honorBatchVO.getId();
				List<HonorBatchRefType> honorBatchRefTypes = honorBatchVO.getHonorBatchRefTypes();
				honorBatchRefTypes = honorBatchRefTypes.stream().filter(honorBatchRefType -> honorBatchRefType.getHonorTypeId() != null).collect(Collectors.toList());
				result &= UpdateUtil.updateList(honorBatchRefTypeService, honorBatchRefTypes, new HonorBatchRefType(), t -> t.setBatchId(batchId));

			}
		}
		return result;
	}


	/**
	 * 检查是否可以批量删除
	 * 获取批次下的学生数量,如果有则不可编辑别的也可以编辑(日期,启用状态)
	 *
	 * @param id honorBatch id
	 * @return 批次下的学生数量
	 */
	private int checkRemove(Long id) {
		// Counts detail rows in any apply status, which is stricter than applyCount.
		return honorDetailService.count(Wrappers.<HonorDetail>lambdaQuery().eq(HonorDetail::getBatchId, id));
	}

	@Override
	public R removeByIds(List<Long> idList) {
		// Each id is checked on its own. For three ids where one has an examining application, two
		// are removed and the message reports 删除2条，未删除1条.
		int cntNot = 0;//未删
		int cntYes = 0;//已删
		for (Long id : idList) {
			int applyCount = applyCount(id);
			if (applyCount > 0) {
				cntNot++;
			} else {
				cntYes++;
				this.removeById(id);
			}
		}
		String msg = "";
		if (cntNot > 0) {
			msg = StrUtil.format("操作成功，删除{}条，未删除{}条(批次已有学生申请，不可删除)！", cntYes, cntNot);
		} else {
			msg = "操作成功！";
		}
		return R.data(msg);
	}

	@Override
	public int applyCount(Long id) {
		// Only applications in EXAMINING or PASS status block deletion. Rows in other statuses do
		// not count.
		int applyCount = honorDetailService.count(Wrappers.<HonorDetail>lambdaQuery().
			eq(HonorDetail::getBatchId, id).
			in(HonorDetail::getApplyStatus, new Object[]{ExamineStatusEnum.EXAMINING.getCode(), ExamineStatusEnum.PASS.getCode()})
		);
		return applyCount;
	}

	@Override
	public List<ExportHonorBatchTemplate> getExportData(HonorBatchVO honorBatchVO) {
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户");

		List<HonorBatchVO> dbData = new ArrayList<>();
		// A comma-separated ids string exports exactly those batches. Otherwise the query fields
		// and the user's role select them.
		if (StringUtil.isNotBlank(honorBatchVO.getIds())) {
			//选中导出数据库操作
			List<String> idList = Func.toStrList(honorBatchVO.getIds());
			if (idList != null && idList.size() > 0) {
				dbData = honorBatchMapper.selectByIds(idList);
			}
		} else {
			dbData = honorBatchMapper.getExportData(honorBatchVO, user.getRoleId());
		}
		//给学年赋值
		R<List<HashMap<String, Object>>> years = iSchoolCalendarClient.getRecentlyYears();

		List<ExportHonorBatchTemplate> retData = new ArrayList<>();
		for (HonorBatchVO temp : dbData) {
			ExportHonorBatchTemplate template = new ExportHonorBatchTemplate();
			template.setBatchName(temp.getBatchName());
			template.setStartTime(temp.getStartTime() + "");
			template.setEndTime(temp.getEndTime() + "");

			if (years != null && years.isSuccess()) {
				// The label of the entry whose value equals the batch's school year is used. If no
				// entry matches, schoolYear stays unset.
				years.getData().forEach(map -> {
					Object value = map.get("value");
					Object label = map.get("label");
					if (value != null && value.equals(temp.getSchoolYear())) {
						template.setSchoolYear(label.toString());
					}
				});
			} else {
				template.setSchoolYear(temp.getSchoolYear());
			}
			List<HonorTypeVO> types = temp.getHonorTypes();
			StringBuffer bufName = new StringBuffer();
			for (HonorTypeVO typeVO : types) {
				bufName.append(typeVO.getName() + ",");
			}
			// Drops the trailing comma, so "A,B," becomes "A,B".
			String typeNames = bufName.deleteCharAt(bufName.length() - 1).toString();
			template.setTypeNames(typeNames);
			// 1 shows as enabled, and any other value shows as not enabled.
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
	public List<HonorBatchVO> selectHonorBatchesByHonorTypeAndSchoolYear(String schoolYear, Long honorTypeId, String isQueryNotEnabled) {
		List<HonorBatchVO> honorBatchVOS = baseMapper.selectHonorBatchesByHonorTypeAndSchoolYear(schoolYear, honorTypeId, isQueryNotEnabled);
		// Type VOs are filled only when no type filter was given. Each batch's comma-separated
		// type ids are looked up, and types with isDeleted other than 0 are left out.
		if (honorTypeId == null && CollectionUtil.isNotEmpty(honorBatchVOS)) {
			honorBatchVOS.forEach(vo -> {
				if (StringUtil.isNotBlank(vo.getHonorTypeIds())) {
					vo.setHonorTypeVOList(BeanUtil.copyProperties(honorTypeService.list(Wrappers.<HonorType>lambdaQuery().in(HonorType::getId, Func.toLongList(",", vo.getHonorTypeIds()))
						.eq(HonorType::getIsDeleted, 0)), HonorTypeVO.class));
				}
			});
		}
		return honorBatchVOS;
	}

	@Override
	public HonorBatch selectHonorBatchForMatching(String schoolYear, Long honorTypeId, Long honorBatchId) {
		return baseMapper.selectHonorBatchForMatching(schoolYear, honorTypeId, honorBatchId);
	}

	@Override
	public List<HonorBatch> getHandleBatchList() {
		return baseMapper.getHandleBatchList();
	}

	@Override
	public boolean allocation(HonorBatchVO honorBatchVO) {
		List<List<HonorQuotaDetail>> honorQuotaDetailList = honorBatchVO.getHonorQuotaDetailList();
		List<HonorQuotaDetail> honorQuotaDetails = Lists.newArrayList();
		if(CollectionUtil.isNotEmpty(honorQuotaDetailList)) {
			// The per-type groups are flattened into one list. With no groups, an empty list is
			// passed on.
			honorQuotaDetails = honorQuotaDetailList.stream().flatMap(Collection::stream).collect(Collectors.toList());
		}
		// The callback gives every quota row this batch's id and the honor type id of the first
		// linked type. This makes all rows share that one type, and it requires at least one link
		// in honorBatchRefTypes.
		return UpdateUtil.updateList(honorQuotaDetailService, honorQuotaDetails, new HonorQuotaDetail(), t -> {
			t.setBatchId(honorBatchVO.getId());
			t.setHonorTypeId(honorBatchVO.getHonorBatchRefTypes().get(0).getHonorTypeId());
		});
	}
}
