/*
 * Manages grant payment detail rows and keeps each student's AmountPaid in the grant student list
 * in step with them. Deleting a detail subtracts its amount from that student's total and removes
 * the list entry once the total reaches zero. Importing details saves them first, then recomputes
 * each affected student's total from every stored detail and inserts or updates the list rows.
 * getAmountPaid does the summing by loading the whole detail table and filtering it in memory.
 */
package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.bonus.entity.GrantDetail;
import com.drarara.stuwork.bonus.entity.GrantStudent;
import com.drarara.stuwork.bonus.excel.template.GrantDetailImportTemplate;
import com.drarara.stuwork.bonus.mapper.GrantDetailMapper;
import com.drarara.stuwork.bonus.service.IGrantDetailService;
import com.drarara.stuwork.bonus.service.IGrantStudentService;
import com.drarara.stuwork.bonus.vo.GrantDetailVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 助学金发放明细表 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class GrantDetailServiceImpl extends BasicServiceImpl<GrantDetailMapper, GrantDetail> implements IGrantDetailService {

	/**
	 * Used to read and write the per-student paid totals that mirror these details.
	 */
	private final IGrantStudentService grantStudentService;
	@Override
	public IPage<GrantDetailVO> selectGrantDetailPage(IPage<GrantDetailVO> page, GrantDetailVO grantDetail) {
		if(StrUtil.isNotBlank(grantDetail.getQueryKey())) {
			grantDetail.setQueryKey("%" + grantDetail.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectGrantDetailPage(page, grantDetail));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0, cntFail = 0;
		for (Long id : ids) {
			boolean res = deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "助学金发放明细表已被使用，不可删除"));
	}

	@Transactional
	boolean deleteById(Long id) {
		// The detail is read before removal because its student id and amount are needed
		// afterwards; for an unknown id removeById returns false and the null row is never used.
		GrantDetail grantDetail = baseMapper.selectById(id);
		boolean isDelete = removeById(id);
		if (isDelete) {
			GrantStudent grantStudent = new GrantStudent();
			GrantStudent entity = grantStudentService.getOne(Wrappers.<GrantStudent>lambdaQuery().eq(GrantStudent::getStudentId, grantDetail.getStudentId()));
			if (entity!=null) {
				// New total is the old total minus this detail, for example 1500 − 500 = 1000.
				// Only the id and the amount are set on the update object, and the update result
				// replaces isDelete.
				grantStudent.setAmountPaid(entity.getAmountPaid().subtract(grantDetail.getGrantAmount()));
				grantStudent.setId(entity.getId());
				isDelete = grantStudentService.updateById(grantStudent);
			}
			// compareTo treats 0 and 0.00 as equal, so a total that drops to zero removes the list
			// entry; if no list row was found the amount stays null and this step is skipped. A
			// result code other than 200 marks the deletion as failed.
			if (grantStudent.getAmountPaid() != null && grantStudent.getAmountPaid().compareTo(new BigDecimal("0"))==0) {
				List<Long> list = new ArrayList<>();
				list.add(grantStudent.getId());
				R deleteResult = grantStudentService.deleteByIds(list);
				if (deleteResult.getCode()!=200) {
					isDelete = false;
				}
			}
		}
		return isDelete;
	}

	@Override
	public BigDecimal getAmountPaid(GrantDetailVO grantDetailVO) {
		List<GrantDetail> list = list();
		// Sums the grant amounts of one student, leaving out the row whose id equals the VO's id,
		// so a total can be figured without the row being edited. With rows 300, 200 and 100 and
		// the VO pointing at the 200 row, the result is 400; with a null VO id nothing is
		// excluded.
		BigDecimal amountPaid =list.stream().filter(vo -> vo.getStudentId().equals(grantDetailVO.getStudentId()) && !vo.getId().equals(grantDetailVO.getId())).map(GrantDetail::getGrantAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
		return amountPaid;
	}

	@Override
	public List<GrantDetailImportTemplate> exportTemplate() {
		List<GrantDetailImportTemplate> list = new ArrayList<>();
		List<String> year = DictCache.getValueList("year");
		List<String> month = DictCache.getValueList("month");
		// Same layout as the other templates: the longer of the year and month lists sets the row
		// count, and only row 0 carries the date format hint for the two date columns.
		int size = year.size() > month.size() ? year.size() : month.size();
		for (int i = 0; i < size; i++) {
			GrantDetailImportTemplate temp = new GrantDetailImportTemplate();
			if (i<year.size()){
				temp.setGrantYear(year.get(i));
			}
			if (i<month.size()){
				temp.setGrantMonth(month.get(i));
			}
			if (i==0){
				temp.setApplyTime("[yyyy-MM-dd格式]如2022-05-19");
				temp.setGrantTime("[yyyy-MM-dd格式]如2022-05-19");
			}
			list.add(temp);
		}
		return list;
	}

	@Override
	public boolean importExcel(List<GrantDetailImportTemplate> templates, BladeUser user) {
		List<GrantDetail> list = templates.stream().map((m) -> {
			GrantDetail grantDetail = new GrantDetail();
			grantDetail.setStudentId(m.getStudentId());
			// A missing apply time defaults to the moment of import; grant time has no such
			// default.
			if (m.getApplyTime() == null) {
				grantDetail.setApplyTime(new Date());
			} else {
				grantDetail.setApplyTime(DateUtil.parse(m.getApplyTime()));
			}
			grantDetail.setGrantTime(DateUtil.parse(m.getGrantTime()));
			grantDetail.setGrantYear(m.getGrantYear());
			grantDetail.setGrantMonth(m.getGrantMonth());
			// new BigDecimal throws on a blank or malformed amount, which stops the import before
			// any row is saved.
			grantDetail.setGrantAmount(new BigDecimal(m.getGrantAmount()));
			// An empty note is left null rather than stored as an empty string.
			if(m.getNote()!=null&& !m.getNote().equals("")){
				grantDetail.setNote(m.getNote());
			}
            grantDetail.setCreateUser(user.getUserId());
            grantDetail.setCreateTime(new Date());
            grantDetail.setTenantId(user.getTenantId());
            grantDetail.setIsDeleted(0);
            return grantDetail;
        }).collect(Collectors.toList());
		boolean isSuccess = saveBatch(list);
		if (isSuccess) {
			// 更新名单表已发放金额
			Map<Long, List<GrantDetail>> studentMap = list.stream().collect(Collectors.groupingBy(GrantDetail::getStudentId));
			List<GrantStudent> studentList = new ArrayList<>();
			for (Map.Entry<Long, List<GrantDetail>> entry : studentMap.entrySet()) {
				GrantDetailVO detailVO = new GrantDetailVO();
				detailVO.setStudentId(entry.getKey());
				// The details are saved before this runs, so the sum already includes the new
				// rows: a stored 1000 plus an imported 500 gives 1500. The VO id is null, so no
				// row is excluded.
				BigDecimal amountPaid = getAmountPaid(detailVO);
				GrantStudent student = new GrantStudent();
				GrantStudent entity = grantStudentService.getOne(Wrappers.<GrantStudent>lambdaQuery().eq(GrantStudent::getStudentId, entry.getKey()));
				// Setting the existing id makes saveOrUpdateBatch update that list row; without it
				// a new row is inserted. The creation fields are overwritten in both cases.
				if (entity != null) {
					student.setId(entity.getId());
				}
				student.setStudentId(entry.getKey());
				student.setAmountPaid(amountPaid);
				student.setCreateUser(user.getUserId());
				student.setCreateTime(new Date());
				student.setTenantId(user.getTenantId());
				student.setIsDeleted(0);
				studentList.add(student);
			}
			// The outcome of the list upsert becomes the method's result.
			isSuccess = grantStudentService.saveOrUpdateBatch(studentList);
		}
		return isSuccess;
	}
}
