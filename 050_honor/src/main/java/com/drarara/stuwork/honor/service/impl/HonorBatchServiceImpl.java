/*
 * Stores and reads honor batches. Paged and detail queries go through the mapper, and saving
 * writes a batch, its links to honor types and its quota details in one transaction. Removal skips
 * batches that still have applications under review or passed, and export turns batches into
 * spreadsheet rows, with school year codes swapped for labels from the school calendar client. The
 * save steps depend on order: the batch row is written first so that its id can be copied into
 * every link and quota row.
 */
package com.drarara.stuwork.honor.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.honor.entity.HonorBatch;
import com.drarara.stuwork.honor.entity.HonorBatchRefType;
import com.drarara.stuwork.honor.entity.HonorDetail;
import com.drarara.stuwork.honor.entity.HonorQuotaDetail;
import com.drarara.stuwork.honor.enums.ExamineStatusEnum;
import com.drarara.stuwork.honor.excel.template.ExportHonorBatchTemplate;
import com.drarara.stuwork.honor.mapper.HonorBatchMapper;
import com.drarara.stuwork.honor.service.IHonorBatchRefTypeService;
import com.drarara.stuwork.honor.service.IHonorBatchService;
import com.drarara.stuwork.honor.service.IHonorDetailService;
import com.drarara.stuwork.honor.service.IHonorQuotaDetailService;
import com.drarara.stuwork.honor.service.IHonorQuotaSchemeService;
import com.drarara.stuwork.honor.util.UpdateUtil;
import com.drarara.stuwork.honor.vo.HonorBatchVO;
import com.drarara.stuwork.honor.vo.HonorTypeVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 荣誉批次 服务实现类
 */
@Service
@AllArgsConstructor
public class HonorBatchServiceImpl extends BasicServiceImpl<HonorBatchMapper, HonorBatch> implements IHonorBatchService {

	private IHonorBatchRefTypeService honorBatchRefTypeService;
	private IHonorQuotaSchemeService honorQuotaSchemeService;
	private IHonorQuotaDetailService honorQuotaDetailService;
	private IHonorDetailService honorDetailService;

	private HonorBatchMapper honorBatchMapper;

	private ISchoolCalendarClient iSchoolCalendarClient;

	@Override
	public IPage<HonorBatchVO> selectHonorBatchPage(IPage<HonorBatchVO> page, HonorBatchVO honorBatch) {

		return page.setRecords(baseMapper.selectHonorBatchPage(page, honorBatch));
	}

	@Override
	public IPage<HonorBatchVO> selectHonorBatchListVOPage(IPage<HonorBatchVO> page, HonorBatch honorBatch) {
		List<HonorBatchVO> data = baseMapper.selectHonorBatchListVOPage(page, honorBatch);
		return page.setRecords(data);
	}

	@Override
	public HonorBatchVO selectDetailById(Long batchId) {
		HonorBatchVO honorBatchVO = baseMapper.selectDetailById(batchId);
		// Quota details are regrouped by honor type id, one inner list per type. For example,
		// details with type ids 5, 5 and 7 become [[5,5],[7]]. groupingBy builds a HashMap, so the
		// group order is not fixed. The flat list is then cleared so callers see only the grouped
		// form.
		List<HonorQuotaDetail> honorQuotaDetails = honorBatchVO.getBonusQuotaDetails();
		if(CollectionUtil.isNotEmpty(honorQuotaDetails)){
			List<List<HonorQuotaDetail>> honorQuotaDetailList = honorQuotaDetails.stream().collect(Collectors.groupingBy(HonorQuotaDetail::getHonorTypeId)).entrySet().stream().map(e -> e.getValue()).collect(Collectors.toList());
			honorBatchVO.setHonorQuotaDetailList(honorQuotaDetailList);
			honorBatchVO.setBonusQuotaDetails(null);
		}
		return honorBatchVO;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean customSave(HonorBatchVO honorBatchVO) {
		boolean result = true;
		List<List<HonorQuotaDetail>> detailList = honorBatchVO.getHonorQuotaDetailList();
		// A null id means a new batch. save fills in the generated id, which the next line reads
		// for the child rows.
		if(honorBatchVO.getId()==null){
			result &= this.save(honorBatchVO);
			Long batchId = honorBatchVO.getId();
			List<HonorTypeVO> types = honorBatchVO.getHonorTypes();
			if(types!=null){
				for(HonorTypeVO type:types){
					HonorBatchRefType ref = new HonorBatchRefType();
					ref.setBatchId(batchId);
					ref.setHonorTypeId(type.getId());
					// The &= keeps looping after a false return, so the result reports whether any
					// write failed. Only a thrown exception rolls the transaction back.
					result &= honorBatchRefTypeService.save(ref);
				}
			}
			if(detailList!=null){
				for(List<HonorQuotaDetail> subList:detailList){
					for(HonorQuotaDetail detail:subList){
						// Every detail in the group gets the new batch id before the group is
						// saved in one batch call.
						detail.setBatchId(batchId);
					}
					result &= honorQuotaDetailService.saveBatch(subList);
				}
			}

		}else{
			result &= this.saveOrUpdate(honorBatchVO);
			Long batchId = honorBatchVO.getId();
			List<HonorTypeVO> types = honorBatchVO.getHonorTypes();
			List<HonorBatchRefType> refList = new ArrayList<>();
			for(HonorTypeVO type:types){
				HonorBatchRefType ref = new HonorBatchRefType();
				ref.setBatchId(batchId);
				ref.setHonorTypeId(type.getId());
				refList.add(ref);
			}
			// The rebuilt link list is handed to UpdateUtil.updateList together with a blank
			// entity set to this batch id. Each quota group below is passed the same way.
			result &= UpdateUtil.updateList(honorBatchRefTypeService,refList,new HonorBatchRefType(),t->t.setBatchId(batchId));
			if(detailList!=null){
				for(List<HonorQuotaDetail> subList:detailList){
					result &= UpdateUtil.updateList(honorQuotaDetailService,subList,new HonorQuotaDetail(),t->t.setBatchId(batchId));
				}
			}
		}
		return result;
	}

	@Override
	public R removeByIds(List<Long> idList) {
		// Batches that cannot be deleted and batches that were deleted.
		int cntNot=0;
		int cntYes=0;
		for(Long id:idList) {
			// A batch with even one application under review or passed is kept. For example, ids
			// [1,2,3] where only batch 2 has a passed application remove two batches, keep one,
			// and produce the message with counts 2 and 1.
			int applyCount = applyCount(id);
			if(applyCount>0) {
				cntNot++;
				continue;
			}else {
				cntYes++;
				this.removeById(id);
			}
		}
		String msg="";
		if(cntNot>0) {
			msg=StrUtil.format("操作成功，删除{}条，未删除{}条(批次已有学生申请，不可删除)！", cntYes, cntNot);
		}else {
			msg="操作成功！";
		}
		// The result is always returned as data, even when nothing was removed. The counts appear
		// only in the message.
		return R.data(msg);
	}

	@Override
	public int applyCount(Long id) {
		// Only the EXAMINING and PASS statuses are counted, so applications in any other status do
		// not block deletion.
		int applyCount = honorDetailService.count(Wrappers.<HonorDetail>lambdaQuery().eq(HonorDetail::getBatchId, id)
				.in(HonorDetail::getApplyStatus, ExamineStatusEnum.EXAMINING.getCode(),
						ExamineStatusEnum.PASS.getCode()));
		return applyCount;
	}

	@Override
	public List<ExportHonorBatchTemplate> getExportData(HonorBatchVO honorBatchVO) {
		List<HonorBatchVO> dbData = new ArrayList<>();
		// A comma-separated ids value overrides the filter fields. If splitting yields no ids, the
		// export is empty.
		if (StringUtil.isNotBlank(honorBatchVO.getIds())) {

			List<String> idList = Func.toStrList(honorBatchVO.getIds());
			if (idList != null && idList.size() > 0) {
				dbData = honorBatchMapper.selectByIds(idList);
			}

		} else {
			dbData = honorBatchMapper.getExportData(honorBatchVO);
		}
		// The recent years are fetched once and reused for every row.
		R<List<HashMap<String, Object>>> years = iSchoolCalendarClient.getRecentlyYears();
		List<ExportHonorBatchTemplate> retData = new ArrayList<>();
		for (HonorBatchVO temp : dbData) {
			ExportHonorBatchTemplate template = new ExportHonorBatchTemplate();
			template.setBatchName(temp.getBatchName());
			// String concatenation turns a null time into the text "null".
			template.setStartTime(temp.getStartTime() + "");
			template.setEndTime(temp.getEndTime() + "");
			// 学年需要转换为名称
			if (years != null && years.isSuccess()) {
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
			// 把最后一个逗号去掉
			String typeNames = bufName.length() > 0 ? bufName.deleteCharAt(bufName.length() - 1).toString() : "";
			template.setTypeNames(typeNames);
			// Only a value of 1 counts as enabled; every other value is shown as not enabled.
			if (temp.getIsEnable() == 1) {
				template.setIsEnable("已启用");
			} else {
				template.setIsEnable("未启用");
			}
			retData.add(template);
		}
		return retData;
	}
}
