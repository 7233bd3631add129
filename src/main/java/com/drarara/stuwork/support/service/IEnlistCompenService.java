/*
 * Service contract for enlistment compensation records. On top of BasicService CRUD it adds paged
 * search, batch delete, a single save-or-update entry point, detail lookup and a student's own
 * applications.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.dto.EnlistCompenDTO;
import com.drarara.stuwork.support.entity.EnlistCompen;
import com.drarara.stuwork.support.vo.EnlistCompenVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 *  服务类
 * <p>
 */
public interface IEnlistCompenService extends BasicService<EnlistCompen> {

	/**
	 * Returns the page with its records set to the view rows that match the filter.
	 */
	IPage<EnlistCompenVO> selectEnlistCompenPage(IPage<EnlistCompenVO> page, EnlistCompenVO enlistCompen);

    /**
     * Reports its outcome as an R result instead of a boolean, so counts or messages can reach the
     * caller.
     */
    R deleteByIds(List<Long> ids);

    /**
     * One entry point for both inserting and updating a single record.
     */
    boolean saveOrUpdateEnlistCompen(EnlistCompen entity);

    EnlistCompenVO getDetail(Long id);

	/**
	 * 移动端 我的申请
	 */
	List<EnlistCompenDTO> getMyApply(Long studentId);
}
