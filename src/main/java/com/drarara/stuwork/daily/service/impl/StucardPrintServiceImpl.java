/*
 * Tracks whether student cards have been printed. The paged query wraps queryKey for LIKE
 * matching, then replaces each row's native-place code with its province, city and county name
 * from BaseCache. saveOrUpdateStucardPrint takes a list of student ids. For each student, it
 * either inserts a print row keyed by the student id or updates the existing one. Deletion goes
 * one id at a time with success and failure counts.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.stuwork.daily.entity.StucardPrint;
import com.drarara.stuwork.daily.mapper.StucardPrintMapper;
import com.drarara.stuwork.daily.service.IStucardPrintService;
import com.drarara.stuwork.daily.vo.StucardPrintVO;

import java.util.Date;
import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 学生证打印表 服务实现类
 *
 */
@Service
public class StucardPrintServiceImpl extends BasicServiceImpl<StucardPrintMapper, StucardPrint> implements IStucardPrintService {

	@Override
	public IPage<StucardPrintVO> selectStucardPrintPage(IPage<StucardPrintVO> page, StucardPrintVO stucardPrint) {
		if (StrUtil.isNotBlank(stucardPrint.getQueryKey())) {
			stucardPrint.setQueryKey("%" + stucardPrint.getQueryKey() + "%");
		}
		List<StucardPrintVO> stucardPrintVOS = baseMapper.selectStucardPrintPage(page, stucardPrint);
		// Rows are changed in place after the query, so the returned page holds place names rather
		// than codes.
		if (CollectionUtil.isNotEmpty(stucardPrintVOS)) {
			stucardPrintVOS.forEach(this::setDictName);
		}
		return page.setRecords(stucardPrintVOS);
	}

	private void setDictName(StucardPrintVO stucardPrintVO) {
		// Blank values are left as they are; otherwise the stored code is looked up in BaseCache
		// and replaced by the returned name.
		if (StrUtil.isNotBlank(stucardPrintVO.getNativePlaceName())) {
			stucardPrintVO.setNativePlaceName(BaseCache.getProvinceCityCountyName(stucardPrintVO.getNativePlaceName()));
		}
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		for (Long id : ids) {
			boolean res = deleteById(id);
			if (res) {
				cntSuccess += 1;
			} else {
				cntFail += 1;
			}
		}
		// Success is returned whatever the counts, with the in-use note always appended.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "学生证打印已被使用，不可删除"));
	}

	@Transactional
	boolean deleteById(Long id){
		return this.removeById(id);
	}

	@Override
	public boolean saveOrUpdateStucardPrint(StucardPrintVO stucardPrintVO) {
		// studentIds is a delimited string that Func.toLongList parses into Long values.
		List<Long> studentIdList = Func.toLongList(stucardPrintVO.getStudentIds());
		studentIdList.forEach(studentId->{
			// The row id is set equal to the student id, so looking up by id finds that student's
			// print row.
			StucardPrint query = this.getById(studentId);
			if(query == null){
				StucardPrint StucardPrint = new StucardPrint();
				StucardPrint.setId(studentId);
				StucardPrint.setStudentId(studentId);
				StucardPrint.setIsPrint(stucardPrintVO.getIsPrint());
				// A new row always gets the current time, whatever isPrint holds.
				StucardPrint.setPrintTime(new Date());
				this.save(StucardPrint);
			}else{
				query.setIsPrint(stucardPrintVO.getIsPrint());
				// An existing row gets the current time only when isPrint is '1'; any other value
				// clears the print time.
				if("1".equals(stucardPrintVO.getIsPrint())){
					query.setPrintTime(new Date());
				}else{
					query.setPrintTime(null);
				}
				this.updateById(query);
			}
		});
		// Returns true regardless of the individual save or update results.
		return Boolean.TRUE;
	}
}
