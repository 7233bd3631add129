/*
 * Serves enlistment compensation records through the inherited mapper-backed service. Paging and
 * the detail and per-student lookups hand their arguments to the mapper. Batch delete removes ids
 * one at a time and reports a tally. Save-or-update first counts rows for the same enlisted
 * student and throws ServiceException on a match, so only the first row per enlisted student
 * passes this check.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.support.dto.EnlistCompenDTO;
import com.drarara.stuwork.support.entity.EnlistCompen;
import com.drarara.stuwork.support.mapper.EnlistCompenMapper;
import com.drarara.stuwork.support.service.IEnlistCompenService;
import com.drarara.stuwork.support.vo.EnlistCompenVO;

import java.util.List;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 入伍补偿服务实现类
 *
 */
@Service
public class EnlistCompenServiceImpl extends BasicServiceImpl<EnlistCompenMapper, EnlistCompen> implements IEnlistCompenService {

	@Override
	public IPage<EnlistCompenVO> selectEnlistCompenPage(IPage<EnlistCompenVO> page, EnlistCompenVO enlistCompen) {
		if (StrUtil.isNotBlank(enlistCompen.getQueryKey())) {
			// Wraps the key in % for a LIKE match. This changes the caller's object.
			enlistCompen.setQueryKey('%' + enlistCompen.getQueryKey() + '%');
		}
		// The page goes to the mapper so the query can be limited. The rows it returns become the
		// page's records, and the same page object is returned.
		return page.setRecords(baseMapper.selectEnlistCompenPage(page, enlistCompen));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		// A null list throws here. Each id is removed on its own, so a missing id only raises the
		// fail count. For example, ids 1, 2 and 3 with 2 already gone give 删除2条，失败1条. The fixed
		// reason text is added even when nothing failed.
		for (Long id : ids) {
			boolean res = deleteById(id);
			if (res) {
				++cntSuccess;
			} else {
				++cntFail;
			}
		}
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "入伍补偿/代偿已被使用，不可删除"));
	}

	@Transactional
	boolean deleteById(Long id) {
		return removeById(id);
	}

	@Override
	public boolean saveOrUpdateEnlistCompen(EnlistCompen enlistCompen) {
		boolean isSuccess;
		// An empty id means a new row. Only one row may exist per enlisted student.
		if(Func.isEmpty(enlistCompen.getId())){
			int count = this.count(Wrappers.<EnlistCompen>lambdaQuery().eq(EnlistCompen::getEnlistStudentId, enlistCompen.getEnlistStudentId()));
			if(count > 0){
				throw new ServiceException("该生已存在,不能重复添加");
			}
			isSuccess= save(enlistCompen);
		}else{
			// On update the row's own id is excluded, so keeping the same student does not count
			// as a duplicate.
			int count = this.count(Wrappers.<EnlistCompen>lambdaQuery().eq(EnlistCompen::getEnlistStudentId, enlistCompen.getEnlistStudentId()).ne(EnlistCompen::getId,enlistCompen.getId()));
			if(count > 0){
				throw new ServiceException("该生已存在,不能重复添加");
			}
			isSuccess= updateById(enlistCompen);
		}
		return isSuccess;
	}

	@Override
	public EnlistCompenVO getDetail(Long id) {
		return this.baseMapper.getDetail(id);
	}

	@Override
	public List<EnlistCompenDTO> getMyApply(Long studentId) {
		return baseMapper.getMyApply(studentId);
	}
}
