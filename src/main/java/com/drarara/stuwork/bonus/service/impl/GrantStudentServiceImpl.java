/*
 * Manages the grant student list through paged search, per-id deletion, Excel import and a
 * per-student cap on the grant amount. The cap combines the student record fetched through
 * IStudentClient with the training_level dictionary and the grant_amount business dictionary.
 * deleteByIds is also called by GrantDetailServiceImpl when a student's paid total reaches zero.
 */
package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.bonus.entity.GrantStudent;
import com.drarara.stuwork.bonus.excel.template.GrantStudentImportTemplate;
import com.drarara.stuwork.bonus.mapper.GrantStudentMapper;
import com.drarara.stuwork.bonus.service.IGrantStudentService;
import com.drarara.stuwork.bonus.vo.GrantStudentVO;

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
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 助学金名单表 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class GrantStudentServiceImpl extends BasicServiceImpl<GrantStudentMapper, GrantStudent> implements IGrantStudentService {

	/**
	 * Remote student client, injected through the Lombok constructor; it supplies training level
	 * and educational system for the cap.
	 */
	private IStudentClient studentClient;
	@Override
	public IPage<GrantStudentVO> selectGrantStudentPage(IPage<GrantStudentVO> page, GrantStudentVO grantStudent) {
		if(StrUtil.isNotBlank(grantStudent.getQueryKey())) {
			grantStudent.setQueryKey("%" + grantStudent.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectGrantStudentPage(page, grantStudent));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		// Each id is removed on its own and counted; the result is a success R with the counts in
		// the message even when some removals return false.
		int cntSuccess = 0, cntFail = 0;
		for (Long id : ids) {
			boolean res = deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "助学金名单表已被使用，不可删除"));
	}

	@Transactional
	boolean deleteById(Long id) {
		return removeById(id);
	}

	@Override
	public BigDecimal maxGrantAmount(Long studentId) {
		R<StudentDTO> studentDTO = studentClient.getStudentById(studentId.toString());
		Map<String, String> trainingLevelMap = DictCache.getKeyValueMap("training_level");
		Map<String, String> amountMap = DictBizCache.getKeyValueMap("grant_amount");
		// The training level must be a key in both dictionaries, or the cap is 0.
		String trainingLevel = studentDTO.getData().getTrainingLevel();
		if (trainingLevelMap.containsKey(trainingLevel) && amountMap.containsKey(trainingLevel)) {
			BigDecimal amount = new BigDecimal(amountMap.get(trainingLevel));
			// Cap = per-level amount × educational system, for example 3000 × 4 = 12000; a null
			// educational system counts as "0", giving 0. Non-numeric text in either value throws.
			BigDecimal maxAmount = amount.multiply(new BigDecimal(studentDTO.getData().getEducationalSystem()==null?"0":studentDTO.getData().getEducationalSystem()));
			return maxAmount;
		}
		return new BigDecimal("0");
	}

	@Override
	public List<GrantStudentImportTemplate> exportTemplate() {
		// The template has no sample rows, so the export holds only headers.
		List<GrantStudentImportTemplate> list = new ArrayList<>();
		return list;
	}

	@Override
	public boolean importExcel(List<GrantStudentImportTemplate> templates, BladeUser user) {
		List<GrantStudent> list = templates.stream().map((m) -> {
			GrantStudent grantStudent = new GrantStudent();
			grantStudent.setStudentId(m.getStudentId());
			// A blank or malformed paid amount throws and stops the whole import. A null note is
			// left unset, but an empty one is stored as given.
			grantStudent.setAmountPaid(new BigDecimal(m.getAmountPaid()));
			if (m.getNote() != null) {
				grantStudent.setNote(m.getNote());
			}
			//设置基础字段
            grantStudent.setCreateUser(user.getUserId());
            // Base fields come from the importing user and the current time, with the deleted flag
            // set to 0.
            grantStudent.setCreateTime(new Date());
            grantStudent.setTenantId(user.getTenantId());
            grantStudent.setIsDeleted(0);
            return grantStudent;
        }).collect(Collectors.toList());
		// The rows are inserted in one batch and its result is returned.
		return saveBatch(list);
	}
}
