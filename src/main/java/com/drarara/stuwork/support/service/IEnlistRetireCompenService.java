package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.dto.EnlistRetireCompenDTO;
import com.drarara.stuwork.support.entity.EnlistRetireCompen;
import com.drarara.stuwork.support.vo.EnlistRetireCompenVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 *  服务类
 * <p>
 */
public interface IEnlistRetireCompenService extends BasicService<EnlistRetireCompen> {

    /**
     * 分页查询
     * @param page
     * @param enlistRetireCompen
     * @return
     */
	IPage<EnlistRetireCompenVO> selectEnlistRetireCompenPage(IPage<EnlistRetireCompenVO> page, EnlistRetireCompenVO enlistRetireCompen);

    /**
     * 删除
     * @param ids
     * @return
     */
    R deleteByIds(List<Long> ids);

    /**
     * 详情
     * @param id
     * @return
     */
    EnlistRetireCompenVO getDetail(Long id);

    /**
     * 保存和修改
     * @param entity
     * @return
     */
    boolean saveOrUpdateEnlistRetireCompen(EnlistRetireCompen entity);

	/**
	 * 移动端 我的申请
	 */
	List<EnlistRetireCompenDTO> getMyApply(Long studentId, String schoolYear);
}
