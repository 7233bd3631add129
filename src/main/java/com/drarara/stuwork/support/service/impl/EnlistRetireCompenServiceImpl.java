/*
 * Serves retirement compensation records through the inherited mapper-backed service, in the same
 * shape as the enlistment compensation service. Paging, detail and per-student lookups pass their
 * arguments to the mapper, and the per-student lookup also takes a school year. Batch delete
 * removes ids one at a time and reports how many succeeded. Save-or-update rejects a second row
 * for the same enlisted student with a ServiceException before writing.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.support.dto.EnlistRetireCompenDTO;
import com.drarara.stuwork.support.entity.EnlistRetireCompen;
import com.drarara.stuwork.support.mapper.EnlistRetireCompenMapper;
import com.drarara.stuwork.support.service.IEnlistRetireCompenService;
import com.drarara.stuwork.support.vo.EnlistRetireCompenVO;

import java.util.List;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 退役补偿服务实现类
 *
 */
@Service
public class EnlistRetireCompenServiceImpl extends BasicServiceImpl<EnlistRetireCompenMapper, EnlistRetireCompen> implements IEnlistRetireCompenService {

	@Override
	public IPage<EnlistRetireCompenVO> selectEnlistRetireCompenPage(IPage<EnlistRetireCompenVO> page, EnlistRetireCompenVO enlistRetireCompen) {
		// Wraps the key in % for a LIKE match. This changes the caller's object, so reusing it
		// wraps it again.
		if (StrUtil.isNotBlank(enlistRetireCompen.getQueryKey())) {
			enlistRetireCompen.setQueryKey('%' + enlistRetireCompen.getQueryKey() + '%');
		}
		// The mapper gets the page so it can limit the query. Its rows are set as the page's
		// records, and the same page is returned.
		return page.setRecords(baseMapper.selectEnlistRetireCompenPage(page, enlistRetireCompen));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		// deleteById only calls removeById, so a failure here means no row was removed for that
		// id. The reason text is appended either way. For example, ids 4 and 5, where 5 no longer
		// exists, give 删除1条，失败1条, and an empty list gives 0 and 0.
		for (Long id : ids) {
			boolean res = deleteById(id);
			if (res) {
				++cntSuccess;
			} else {
				++cntFail;
			}
		}
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "退役补偿已被使用，不可删除"));
	}

	@Transactional
	boolean deleteById(Long id) {
		return removeById(id);
	}

	@Override
	public EnlistRetireCompenVO getDetail(Long id) {
		return baseMapper.getDetail(id);
	}

	@Override
	public boolean saveOrUpdateEnlistRetireCompen(EnlistRetireCompen enlistRetireCompen) {
		boolean isSuccess;
		// An empty id means insert. Only one row may exist per enlisted student, and a second one
		// throws.
		if(Func.isEmpty(enlistRetireCompen.getId())){
			int count = this.count(Wrappers.<EnlistRetireCompen>lambdaQuery().eq(EnlistRetireCompen::getEnlistStudentId, enlistRetireCompen.getEnlistStudentId()));
			if(count > 0){
				throw new ServiceException("该生已存在,不能重复添加");
			}
			isSuccess= save(enlistRetireCompen);
		}else{
			// On update the row itself is left out of the count, so saving without changing the
			// student passes.
			int count = this.count(Wrappers.<EnlistRetireCompen>lambdaQuery().eq(EnlistRetireCompen::getEnlistStudentId, enlistRetireCompen.getEnlistStudentId()).ne(EnlistRetireCompen::getId,enlistRetireCompen.getId()));
			if(count > 0){
				throw new ServiceException("该生已存在,不能重复添加");
			}
			isSuccess= updateById(enlistRetireCompen);
		}
		return isSuccess;
	}

	@Override
	public List<EnlistRetireCompenDTO> getMyApply(Long studentId, String schoolYear) {
		// The school year is forwarded to the mapper together with the student id, unchanged.
		return baseMapper.getMyApply(studentId, schoolYear);
	}
}
