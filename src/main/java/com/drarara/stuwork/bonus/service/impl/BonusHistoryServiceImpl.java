/*
 * Keeps an audit trail of BonusDetail changes by writing BonusHistory rows. Each write copies the
 * detail, or for deletions only its id, into a new history row. The row is stamped with an
 * operator type, time and user: "2" with the creation time and user from insertBonusRecord and
 * insertBatchBonusRecord, "1" with the update time and user from updateBonusRecord, and "0" with
 * the current time and user from deleteBonusRecord. The paged query adds wildcards to the search
 * key before it calls the mapper.
 */
package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.entity.BonusHistory;
import com.drarara.stuwork.bonus.mapper.BonusHistoryMapper;
import com.drarara.stuwork.bonus.service.IBonusHistoryService;
import com.drarara.stuwork.bonus.vo.BonusHistoryVO;

import java.util.ArrayList;
import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;

/**
 * 奖学金名单历史记录表 服务实现类
 *
 */

@Service
public class BonusHistoryServiceImpl extends BasicServiceImpl<BonusHistoryMapper, BonusHistory> implements IBonusHistoryService {

    @Override
    public IPage<BonusHistoryVO> selectBonusHistoryPage(IPage<BonusHistoryVO> page, BonusHistoryVO bonusHistory) {
        // The key is wrapped in % on both sides and written back into the caller's object, so
        // passing the same VO twice would wrap it twice.
        if (StrUtil.isNotBlank(bonusHistory.getQueryKey())){
            bonusHistory.setQueryKey("%"+bonusHistory.getQueryKey()+"%");
        }
        // The mapper receives the page object as well, and its returned list becomes that page's
        // records.
        return page.setRecords(baseMapper.selectBonusHistoryPage(page, bonusHistory));
    }

    @Override
    public boolean insertBonusRecord(BonusDetail bonusDetail) {
        // Copying matching properties carries over the detail's own id, so that id is moved to
        // bonusId and the history id is cleared. The saved row then gets its own key instead of
        // the detail's.
        BonusHistory bonusHistory = BeanUtil.copy(bonusDetail, BonusHistory.class);
        bonusHistory.setBonusId(bonusDetail.getId());
        bonusHistory.setId(null);
        bonusHistory.setOperatorTime(bonusDetail.getCreateTime());
        bonusHistory.setOperatorUser(bonusDetail.getCreateUser());
        bonusHistory.setOperatorType("2");
        return this.save(bonusHistory);
    }

    @Override
    public boolean insertBatchBonusRecord(List<BonusDetail> bonusDetailList) {
        List<BonusHistory> historyList = new ArrayList<>();
        for (BonusDetail bonusDetail : bonusDetailList) {
            BonusHistory bonusHistory = BeanUtil.copy(bonusDetail, BonusHistory.class);
            bonusHistory.setId(null);
            bonusHistory.setOperatorType("2");
            bonusHistory.setOperatorTime(bonusDetail.getCreateTime());
            bonusHistory.setOperatorUser(bonusDetail.getCreateUser());
            bonusHistory.setBonusId(bonusDetail.getId());
            historyList.add(bonusHistory);
        }
        return this.saveBatch(historyList);
    }

    @Override
    public boolean updateBonusRecord(BonusDetail bonusDetail) {
        BonusHistory bonusHistory = BeanUtil.copy(bonusDetail, BonusHistory.class);
        bonusHistory.setBonusId(bonusDetail.getId());
        bonusHistory.setId(null);
        bonusHistory.setOperatorTime(bonusDetail.getUpdateTime());
        bonusHistory.setOperatorUser(bonusDetail.getUpdateUser());
        bonusHistory.setOperatorType("1");
        return this.save(bonusHistory);
    }

    @Override
    public boolean deleteBonusRecord(String ids) {
        List<BonusHistory> historyList = new ArrayList<>();
        // The ids text is parsed into Long ids, and each one becomes a history row holding only
        // the operator fields and bonusId, with no other detail data.
        List<Long> list = Func.toLongList(ids);
        for(Long bonusId: list){
            BonusHistory bonusHistory = new BonusHistory();
            bonusHistory.setOperatorType("0");
            // No detail object is available here, so the time is the current moment and the user
            // is the one taken from the security context.
            bonusHistory.setOperatorTime(DateUtil.now());
            bonusHistory.setOperatorUser(SecureUtil.getUserId());
            bonusHistory.setBonusId(bonusId);
            historyList.add(bonusHistory);
        }
        return this.saveBatch(historyList);
    }

}
